/*
 * Picks the chat-message wrapper for an IM message by looking only at the type of its first
 * element. Later elements never change the choice.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMMessage;

/** The chat message for an IM message, by its first element; null for a kind not shown. */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // A message with no elements has no first element to classify, so it yields null.
        if (message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case File:
                return new FileMessage(message);
            case Video:
                // Video elements become UGCMessage.
                return new UGCMessage(message);
            case Location:
                return new LocationMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                // Callers must skip the null that element types without a wrapper produce.
                return null;
        }
    }
}
