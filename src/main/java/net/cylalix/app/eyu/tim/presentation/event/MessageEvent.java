package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.MainActivity;

/**
 * New IM messages (those the user sends come too): observers get each TIMMessage as the update
 * argument; a text is kept in the old Message table for the local search.
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static final MessageEvent INSTANCE = new MessageEvent();
    private boolean listening;

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    /** Listens to the SDK's new messages (once per process); the config is returned unchanged. */
    public synchronized TIMUserConfig init(TIMUserConfig config) {
        if (!listening) {
            TIMManager.getInstance().addMessageListener(this);
            listening = true;
        }
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            store(message);
            setChanged();
            notifyObservers(message);
        }
        // Other listeners get the messages too.
        return false;
    }

    /** A text as the local search reads it: Content, Type 0, its time as ReadTime, under its chat (a group's id, a person's id) and the chat's name. */
    private static void store(TIMMessage message) {
        String text = new TextMessage(message).getSummary();
        TIMConversation chat = message.getConversation();
        if (text.isEmpty() || chat == null) {
            return;
        }
        final net.cylalix.app.eyu.db.Message row = new net.cylalix.app.eyu.db.Message();
        row.setContent(text);
        row.setType(0);
        row.setReadTime(message.timestamp() * 1000);
        row.setIsGroup(chat.getType() == TIMConversationType.Group ? 1 : 0);
        if (row.getIsGroup() == 1) {
            row.setChatId(chat.getPeer());
            MainActivity.getCommonGroupBeanByGroupId(chat.getPeer(), new ChatUtils.CallBack<CommonGroupBean>() {
                @Override
                public void doNext(CommonGroupBean group) {
                    insert(row, group == null ? null : group.getGroupName());
                }
            });
        } else {
            String code = EyuApplication.I.getJyUser().getLoginPlatformCode();
            row.setChatId(chat.getPeer().startsWith(code) ? chat.getPeer().substring(code.length()) : chat.getPeer());
            ChatUtils.getInstance().getUserInfo(row.getChatId(), new ChatUtils.CallBack<JyUser>() {
                @Override
                public void doNext(JyUser user) {
                    insert(row, user == null ? null : user.getName());
                }
            });
        }
    }

    private static void insert(net.cylalix.app.eyu.db.Message row, String name) {
        row.setToName(name == null || name.isEmpty() ? row.getChatId() : name);
        EyuApplication.I.getDaoSession().getMessageDao().insert(row);
    }
}
