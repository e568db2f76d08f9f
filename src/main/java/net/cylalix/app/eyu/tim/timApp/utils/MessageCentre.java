package net.cylalix.app.eyu.tim.timApp.utils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.C2CConversationBeanDao;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.presentation.event.RefreshEvent;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;

/**
 * The message tab's sources, started with the main screen: the message centre's sync into
 * t_msg_list (MsgListUtils), and the one-to-one IM conversations kept as C2CConversationBean rows
 * (last message, time, unread count) as messages arrive, announced with init_c2c_conversation_finish.
 */
public class MessageCentre implements Observer {
    private static final MessageCentre INSTANCE = new MessageCentre();
    private boolean observing;

    public static void start() {
        if (EyuApplication.I.getJyUser() == null) {
            return;
        }
        MsgListUtils.initMap();
        MsgListUtils.getInstance().reset();
        MsgListUtils.getInstance().getMsgListAndSave(null);
        synchronized (INSTANCE) {
            if (!INSTANCE.observing) {
                MessageEvent.getInstance().addObserver(INSTANCE);
                RefreshEvent.getInstance().addObserver(INSTANCE);
                INSTANCE.observing = true;
            }
        }
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            INSTANCE.save(conversation, null);
        }
        EventBus.getDefault().post(new EventMsg(null, EventMsg.INIT_C2C_CONVERSATION_FINISH));
    }

    @Override
    public void update(Observable observable, Object data) {
        boolean changed = false;
        if (data instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) data;
            changed = save(message.getConversation(), message);
        } else if (data instanceof List) {
            for (Object o : (List<?>) data) {
                if (o instanceof TIMConversation) {
                    changed |= save((TIMConversation) o, null);
                }
            }
        }
        if (changed) {
            EventBus.getDefault().post(new EventMsg(null, EventMsg.INIT_C2C_CONVERSATION_FINISH));
        }
    }

    /** Writes the conversation's row (with the message, when given, as its last); false for groups. */
    private boolean save(TIMConversation conversation, TIMMessage message) {
        JyUser user = EyuApplication.I.getJyUser();
        if (conversation == null || conversation.getType() != TIMConversationType.C2C || user == null) {
            return false;
        }
        C2CConversationBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getC2CConversationBeanDao();
        String peer = conversation.getPeer();
        C2CConversationBean bean = dao.load(peer);
        if (bean == null) {
            // The IM identifier is the login platform code followed by the person id.
            String prefix = ChatUtils.formatStr(user.getLoginPlatformCode());
            String personId = peer.startsWith(prefix) ? peer.substring(prefix.length()) : peer;
            bean = new C2CConversationBean(peer, personId, 0, 0, 0, "");
        }
        if (message != null) {
            bean.setLastMsgTime(message.timestamp() * 1000);
            bean.setLastMsg(text(message));
        }
        bean.setCount(new TIMConversationExt(conversation).getUnreadMessageNum());
        dao.insertOrReplace(bean);
        return true;
    }

    private static String text(TIMMessage message) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                sb.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return sb.toString();
    }
}
