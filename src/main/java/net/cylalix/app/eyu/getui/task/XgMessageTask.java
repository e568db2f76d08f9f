package net.cylalix.app.eyu.getui.task;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;

import org.json.JSONObject;

/**
 * A message-centre message that came by push (TAC or Xiaomi): stored in t_msg_list as a pushed row,
 * then announced like a pulled list, so the message tab and its counts show it.
 */
public class XgMessageTask {
    private static final String TAG = "LSX-PUSH";
    private Context context;

    public XgMessageTask(Context context, int category) {
        this.context = context;
    }

    /** A message-centre push names its category; 0 (none) is not one. */
    public static boolean isXgMsg(int category) {
        return category > 0;
    }

    /** msg: the message item (msgid, businessType, content, createtime, ...) as JSON. */
    public void parseMsg(String msg) {
        try {
            List<NewMessageListBean> beans = MsgListUtils.parseBean(new JSONObject(msg), true);
            DbManager.getDaoSession(context).getNewMessageListBeanDao().insertOrReplaceInTx(beans);
            EventBus.getDefault().post(new EventMsg(-3, "refresh_unread_count"));
        } catch (Exception e) {
            Log.d(TAG, "push message not stored: " + e.getMessage());
        }
    }
}
