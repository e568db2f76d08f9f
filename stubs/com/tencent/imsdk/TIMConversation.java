// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A conversation with a user or a group.
package com.tencent.imsdk;

public class TIMConversation {
    private TIMConversationType type = TIMConversationType.Invalid;
    private String peer = "";

    public TIMConversation() {
    }

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The group id, or the other user's identifier. */
    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        IMServer.send(this, msg, cb);
    }
}
