// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A conversation with a user (C2C, peer = the user's identifier) or a group (peer = group
// id): its messages, oldest first, and how many of them are unread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }
}
