// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMMessage;

/** An IM message as the app shows it. */
public abstract class Message {
    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public abstract String getSummary();
}
