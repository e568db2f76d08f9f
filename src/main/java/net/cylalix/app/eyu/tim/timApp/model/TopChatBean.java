package net.cylalix.app.eyu.tim.timApp.model;

import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.TopChatBeanDao;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;

/**
 * A pinned (置顶) conversation, stored in TOP_CHAT_BEAN and keyed by identifier: a message type's
 * conversation key (type 1) or a chat's identifier (type 2). operateTime orders the pinned rows.
 */
public class TopChatBean {
    public String identifier;
    private int type;
    public boolean isTop;
    public long operateTime;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    /** The stored record, or null; a null dao means the session's. */
    public static TopChatBean getTopBeanByIdentifier(TopChatBeanDao dao, String identifier) {
        if (dao == null) {
            dao = DbManager.getDaoSession(EyuApplication.I).getTopChatBeanDao();
        }
        return dao.load(identifier);
    }

    /**
     * Pins or unpins a conversation on the server; once the server agrees, stores the record and
     * posts "message_top_init_finish" with it. The callback gets whether it was stored.
     */
    public static void setTopChatStatus(final boolean top, final int type, final String identifier,
                                        final ChatUtils.CallBack<Boolean> cb) {
        HashMap<String, Object> params = MessageDisturb.params(type, identifier, "top", top);
        MessageDisturb.toggle(params, cb, new Runnable() {
            @Override
            public void run() {
                TopChatBean bean = new TopChatBean();
                bean.identifier = identifier;
                bean.type = type;
                bean.isTop = top;
                bean.operateTime = System.currentTimeMillis();
                DbManager.getDaoSession(EyuApplication.I).getTopChatBeanDao().insertOrReplace(bean);
                de.greenrobot.event.EventBus.getDefault().post(new EventMsg(bean, EventMsg.MESSAGE_TOP_INIT_FINISH));
            }
        });
    }
}
