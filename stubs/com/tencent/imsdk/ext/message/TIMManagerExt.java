// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Conversation management of the logged-in user.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** Deletes the conversation and its messages; false when no user is logged in. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return TIMManager.getInstance().removeConversation(type, peer);
    }
}
