package net.cylalix.app.eyu.tim.timApp.utils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.C2CConversationBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.presentation.event.RefreshEvent;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.GroupTipMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.ui.MainActivity;

/**
 * The message tab's sources, started with the main screen: the message centre's sync into
 * t_msg_list (MsgListUtils), and the IM conversations kept as rows (last message, time, unread
 * count) as messages arrive, each taking its newest message at start: one-to-one ones as
 * C2CConversationBean (announced with init_c2c_conversation_finish), the user's group chats with a
 * message as CommonGroupBean (a group new to the list named as the IM holds it; announced as the
 * group chat announces its count, refresh_unread_count 4); the discussions load at start, a discussion's group tip
 * reloads them, and its other messages and reads announce its count (refresh_unread_count 5).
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
        ClassMessageBean.loadDiscussionList();
        synchronized (INSTANCE) {
            if (!INSTANCE.observing) {
                MessageEvent.getInstance().addObserver(INSTANCE);
                RefreshEvent.getInstance().addObserver(INSTANCE);
                INSTANCE.observing = true;
            }
        }
        for (final TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            new TIMConversationExt(conversation).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> newest) {
                    INSTANCE.update(null, newest.isEmpty() ? Collections.singletonList(conversation) : newest.get(0));
                }
            });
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
        if (conversation == null || user == null) {
            return false;
        }
        if (conversation.getType() == TIMConversationType.Group) {
            if (message != null && GroupUtils.isOrdinaryGroup(conversation.getPeer())) {
                saveGroup(conversation, message);
            } else if (message != null && MessageFactory.getMessage(message) instanceof GroupTipMessage) {
                // a discussion's group changed (a member quit, say): the discussions again, which tells their pages
                ClassMessageBean.loadDiscussionList();
            } else if (GroupUtils.isDiscussion(conversation.getPeer())) {
                // a discussion's message, or its chat read: its rows show the IM's unread count
                EventBus.getDefault().post(new EventMsg(5, EventMsg.REFRESH_UNREAD_COUNT));
            }
            return false;
        }
        if (conversation.getType() != TIMConversationType.C2C) {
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
            bean.setLastMsg(summary(message));
        }
        bean.setCount(new TIMConversationExt(conversation).getUnreadMessageNum());
        dao.insertOrReplace(bean);
        return true;
    }

    /** Writes the group's row with the message as its last (a new row once the IM has named the group). */
    private static void saveGroup(final TIMConversation conversation, final TIMMessage message) {
        final CommonGroupBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao();
        CommonGroupBean bean = CommonGroupBean.getGroupBeanById(conversation.getPeer(), dao);
        ChatUtils.CallBack<CommonGroupBean> store = new ChatUtils.CallBack<CommonGroupBean>() {
            @Override
            public void doNext(CommonGroupBean group) {
                if (group != null) {
                    group.setLastMsg(summary(message));
                    group.setLastMsgTime(message.timestamp() * 1000);
                    group.setCount((int) new TIMConversationExt(conversation).getUnreadMessageNum());
                    dao.insertOrReplace(group);
                    EventBus.getDefault().post(new EventMsg(4, EventMsg.REFRESH_UNREAD_COUNT));
                }
            }
        };
        if (bean != null) {
            store.doNext(bean);
        } else {
            MainActivity.getCommonGroupBeanByGroupId(conversation.getPeer(), store);
        }
    }

    private static String summary(TIMMessage message) {
        Message m = MessageFactory.getMessage(message);
        return m == null ? "" : m.getSummary();
    }
}
