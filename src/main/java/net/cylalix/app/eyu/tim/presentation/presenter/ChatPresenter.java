package net.cylalix.app.eyu.tim.presentation.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatView;
import net.cylalix.app.eyu.tim.timApp.model.Message;

/**
 * A chat with one conversation: loads its messages (20 at a time, older ones on request), sends,
 * and passes messages that arrive in it to the view (the user's own ones sent here come back through
 * the send result; those sent elsewhere, such as the settings' notice, come as they arrive).
 */
public class ChatPresenter extends MvpBasePresenter<ChatView> implements Observer {
    private static final int LAST_MESSAGE_NUM = 20;

    private final String identify;
    private final TIMConversation conversation;
    private boolean loading;
    /** The messages sent here: shown at once, so not again when they come back from the IM. */
    private final java.util.Set<TIMMessage> sent = new java.util.HashSet<>();

    public ChatPresenter(String identify, TIMConversationType type, String name) {
        this.identify = identify;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public String getIdentify() {
        return identify;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Listens for messages and shows the newest ones and the draft. */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        getMessage(null);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft() && isViewAttached()) {
            getView().showDraft(ext.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    /** The messages before message (null: the newest ones). */
    public void getMessage(TIMMessage message) {
        if (loading) {
            return;
        }
        loading = true;
        new TIMConversationExt(conversation).getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                loading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                loading = false;
                if (isViewAttached()) {
                    getView().showMessage(messages);
                }
            }
        });
    }

    /** The count newest messages, for the "new messages" jump. */
    public void getNotReadMessage(int count) {
        new TIMConversationExt(conversation).getMessage(count, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                if (isViewAttached()) {
                    getView().showNoReadMessage(messages);
                }
            }
        });
    }

    public void sendMessage(TIMMessage message) {
        sendMessage(message, true);
    }

    /**
     * Shows the message at once (as being sent) and sends it; once sent the list shows its new
     * state. plain false: a text with @-mentions, which the view then handles too.
     */
    public void sendMessage(final TIMMessage message, final boolean plain) {
        sent.add(message);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) {
                    getView().onSendMessageFail(code, desc, message);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (isViewAttached()) {
                    getView().showMessage((TIMMessage) null);
                    if (!plain) {
                        getView().onTextMessageCallBack(msg);
                    }
                }
            }
        });
        if (isViewAttached()) {
            getView().showMessage(message);
        }
    }

    /** Keeps the unsent text (null drops the draft). */
    public void saveDraft(TIMMessage message) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (message == null || message.getElementCount() == 0) {
            ext.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        ext.setDraft(draft);
    }

    public void readMessages() {
        new TIMConversationExt(conversation).setReadMessage(null, null);
    }

    public void revokeMessage(final TIMMessage message) {
        new TIMConversationExt(conversation).revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) {
                    getView().showToast(desc);
                }
            }

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().showRevokeMessage(new TIMMessageLocator(message.getMsgUniqueId()));
                }
            }
        });
    }

    public void deleteMessage(Message message) {
        message.getMessage().remove();
        if (isViewAttached()) {
            getView().showMessage((TIMMessage) null);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage) || !isViewAttached()) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        TIMConversation c = msg.getConversation();
        if (c != null && c.getType() == conversation.getType() && identify.equals(c.getPeer())
                && (!msg.isSelf() || msg.getElement(0) instanceof TIMGroupTipsElem || !sent.remove(msg))) {
            getView().showMessage(msg);
            readMessages();
        }
    }
}
