// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Unread state of a conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        return TIMManager.getInstance().unread(conversation);
    }

    /** Marks every message of the conversation read (fromMsg null: all). */
    public void setReadMessage(TIMMessage fromMsg, TIMCallBack callback) {
        TIMManager.getInstance().markRead(conversation, callback);
    }
}
