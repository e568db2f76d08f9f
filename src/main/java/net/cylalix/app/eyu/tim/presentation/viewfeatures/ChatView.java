/*
 * Callbacks a chat screen implements: incoming and loaded messages, revocations, drafts, send
 * results, and the actions the input bar triggers.
 */
package net.cylalix.app.eyu.tim.presentation.viewfeatures;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/** A chat screen: shows the conversation's messages and sends what the input bar asks for. */
public interface ChatView extends MvpView {

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    /**
     * The locator identifies which message in the conversation was revoked.
     */
    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    /**
     * Receives the IM error code and description together with the failed message, so the screen
     * can mark that one message.
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void sendVideo(String fileName);

    void cancelSendVoice();

    void sendLocation();

    void sendCollection();

    void sending();

    void showDraft(TIMMessageDraft draft);

    void videoAction();

    void showToast(String msg);

    void showNoReadMessage(List<TIMMessage> messages);

    /** A text message with @-mentions was sent. */
    void onTextMessageCallBack(TIMMessage message);
}
