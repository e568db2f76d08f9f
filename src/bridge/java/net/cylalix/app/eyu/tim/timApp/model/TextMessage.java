// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;

import com.tencent.imsdk.TIMTextElem;

import com.tencent.imsdk.TIMMessage;

/** A text message: the text of its text elements. */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public String getTitle(Context context) {
        return getSummary();
    }

    @Override
    public String getSummary() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }
}
