package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMConversation;

/**
 * An IM conversation. A one-to-one one with one of the platform's own accounts is no person's chat:
 * "studentwork" sends the work messages, "notice" the score notices, "mobilecourse" the class records.
 */
public class NomalConversation {
    public enum CustomC2CType {
        NORMAL, HOMEWORK, NOTICE, CLASS
    }

    private final TIMConversation conversation;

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
