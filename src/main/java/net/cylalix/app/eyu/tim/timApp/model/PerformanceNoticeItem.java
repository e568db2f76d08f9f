package net.cylalix.app.eyu.tim.timApp.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

import net.cylalix.app.eyu.entity.AppResultSubjectList;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import org.json.JSONObject;

/**
 * A score notice of the "notice" conversation: the app's notice message (userAction 9998,
 * actionParam type 9) with the score view's id, its title, sender, send time and subject scores.
 */
public class PerformanceNoticeItem {
    public String scoreid;
    public String title;
    public String sendTime;
    public String senderName;
    public List<AppResultSubjectList> newsubject;
    public boolean hasTime;
    public long time;
    public boolean isRead;
    public TIMMessage message;

    /** The score notice of a custom message, or null when it is not one. */
    public static PerformanceNoticeItem convert(CustomMessage message) {
        if (message.getType() != CustomMessage.Type.NOTICE_1) {
            return null;
        }
        try {
            JSONObject p = new JSONObject(new JSONObject(message.getData()).optString("actionParam"));
            PerformanceNoticeItem item = new PerformanceNoticeItem();
            item.scoreid = p.optString("scoreid");
            item.title = p.optString("title");
            item.sendTime = p.optString("sendTime");
            item.senderName = p.optString("senderName");
            if (p.has("newsubject")) {
                item.newsubject = MGson.newGson().fromJson(p.optString("newsubject"),
                        new TypeToken<List<AppResultSubjectList>>() {
                        }.getType());
            }
            item.message = message.getMessage();
            item.time = item.message == null ? 0 : item.message.timestamp();
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
