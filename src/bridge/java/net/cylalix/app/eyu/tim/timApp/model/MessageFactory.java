// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/** The app's message for an IM message, by its first element (null for kinds not handled). */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        if (message.getElement(0) instanceof TIMTextElem) {
            return new TextMessage(message);
        }
        if (message.getElement(0) instanceof TIMGroupTipsElem) {
            return new GroupTipMessage(message);
        }
        return null;
    }
}
