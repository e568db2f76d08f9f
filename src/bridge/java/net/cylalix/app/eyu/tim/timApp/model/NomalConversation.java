// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMConversation;

/** A conversation; a C2C one with a fixed peer is the app's homework, notice or class feed. */
public class NomalConversation {
    public enum CustomC2CType {
        NORMAL, HOMEWORK, NOTICE, CLASS
    }

    private TIMConversation conversation;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public CustomC2CType getCustomC2CType() {
        switch (conversation.getPeer()) {
            case "studentwork":
                return CustomC2CType.HOMEWORK;
            case "notice":
                return CustomC2CType.NOTICE;
            case "mobilecourse":
                return CustomC2CType.CLASS;
            default:
                return CustomC2CType.NORMAL;
        }
    }
}
