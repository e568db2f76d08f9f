package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMMessage;

import net.cylalix.app.eyu.entity.JyUser;

import org.json.JSONObject;

/**
 * A work message of the "studentwork" conversation: the app's work message (userAction 9998,
 * actionParam type 91) with the work's category, sub type, ids, title, teacher and times.
 */
public class WorkMsgItem {
    public String url;
    public String classid;
    public String title;
    public String desc;
    public int category;
    public long sendtime;
    public boolean hasTime;
    public long msgTime;
    public String realname;
    public String coursename;
    public boolean isRead;
    public String persionId;
    /** Left out of the item's JSON (a notification's param): its conversation lists it again. */
    public transient TIMMessage message;
    public String subtype;
    public String workid;
    public String cid;

    /** The work of a custom message, or null when it is not a work message. */
    public static WorkMsgItem convert(CustomMessage message, JyUser user) {
        if (message.getType() != CustomMessage.Type.WORK) {
            return null;
        }
        try {
            JSONObject p = new JSONObject(new JSONObject(message.getData()).optString("actionParam"));
            WorkMsgItem item = new WorkMsgItem();
            item.url = p.optString("url");
            item.classid = p.optString("classid");
            item.cid = p.optString("cid", item.classid);
            item.title = p.optString("title");
            item.desc = p.optString("desc");
            item.category = p.optInt("category");
            item.sendtime = p.optLong("sendtime");
            item.realname = p.optString("realname");
            item.coursename = p.optString("coursename");
            item.persionId = p.optString("persionId");
            item.subtype = p.optString("subtype");
            item.workid = p.optString("workid");
            item.message = message.getMessage();
            item.msgTime = message.getMessage() == null ? 0 : message.getMessage().timestamp();
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
