// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Conversation extras: stored messages, unread count, read mark, draft.
package com.tencent.imsdk.ext.message;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMConversationExt {
    private static final Map<String, TIMMessageDraft> drafts = new HashMap<>();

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

    /** Up to count messages older than last (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = IMServer.messages(conversation.getType(), conversation.getPeer());
        int end = last == null ? all.size() : Math.max(all.indexOf(last), 0);
        final List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(all.get(i));
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /** Revokes one of the user's own messages: it stays as a "revoked" line. */
    public void revokeMessage(TIMMessage message, final TIMCallBack cb) {
        final boolean ok = IMServer.revoke(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) cb.onSuccess();
                else cb.onError(IMServer.ERR_NOT_MEMBER, "not revoked");
            }
        });
    }

    /** Deletes the conversation's messages on this phone. */
    public void deleteLocalMessage(final TIMCallBack cb) {
        IMServer.clear(conversation.getType(), conversation.getPeer());
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public boolean hasDraft() {
        synchronized (drafts) {
            return drafts.containsKey(key());
        }
    }

    public TIMMessageDraft getDraft() {
        synchronized (drafts) {
            return drafts.get(key());
        }
    }

    /** Keeps the draft (null drops it). */
    public void setDraft(TIMMessageDraft draft) {
        synchronized (drafts) {
            if (draft == null) drafts.remove(key());
            else drafts.put(key(), draft);
        }
    }

    private String key() {
        return conversation.getType() + ":" + conversation.getPeer();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
