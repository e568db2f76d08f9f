// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A message: its elements, sender, time (seconds) and conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final java.util.List<TIMElem> elems = new java.util.ArrayList<>();
    private String sender = "";
    private long timestamp = System.currentTimeMillis() / 1000;
    private long msgUniqueId;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    /** The sender's identifier ("" before it is sent). */
    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return IMServer.profile(sender);
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return sender.isEmpty() || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        if (conversation != null) IMServer.remove(this);
        return true;
    }

    /** The message as sent by sender into conversation, with its id and time (seconds). */
    void stamp(String sender, TIMConversation conversation, long id, long timestamp) {
        this.sender = sender;
        this.conversation = conversation;
        this.msgUniqueId = id;
        this.timestamp = timestamp;
    }

    /** Another party's copy: the same elements and status. */
    TIMMessage copy() {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.status = status;
        return copy;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    private String customStr = "";

    /** The app's own note on the message, kept on this phone (e.g. read marks). */
    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public String getCustomStr() {
        return customStr;
    }

    /** null: offline push as the receiver's settings say. */
    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return null;
    }

    /** How the receiver (the logged-in user) takes the group's messages, as set with modifyMemberInfo. */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return conversation == null || conversation.getType() != TIMConversationType.Group ? TIMGroupReceiveMessageOpt.ReceiveAndNotify
                : IMServer.receiveOpt(conversation.getPeer(), TIMManager.getInstance().getLoginUser());
    }
}
