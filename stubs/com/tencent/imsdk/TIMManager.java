// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Keeps the SDK and user config, checks the user sig on login
// (IMSig) and answers callbacks on the main looper. Keeps each user's conversations with their
// messages and unread counts; deliver() is the stand-in's way for a message to arrive (from
// another member), handed to the message listeners and the refresh listener.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    /** Login error: the user sig does not match the identifier. */
    public static final int ERR_SIG_INVALID = 70001;

    private static final TIMManager INSTANCE = new TIMManager();

    private Context context;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private TIMOfflinePushListener offlinePushListener;
    private volatile String loginUser = "";
    private final java.util.List<TIMMessageListener> messageListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for this process; no user is logged in afterwards. */
    public synchronized boolean init(Context context, TIMSdkConfig config) {
        this.context = context.getApplicationContext();
        this.sdkConfig = config;
        loginUser = "";
        return true;
    }

    public synchronized void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public synchronized void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (!IMSig.verify(identifier, userSig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) cb.onError(ERR_SIG_INVALID, "sig invalid");
                }
            });
            return;
        }
        loginUser = identifier;
        final TIMConnListener connListener;
        synchronized (this) {
            connListener = userConfig == null ? null : userConfig.getConnectionListener();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connListener != null) connListener.onConnected();
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    /** The identifier of the logged-in user, or "" when none is. */
    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public String getLoginUser() {
        return loginUser;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The conversations (one IM service in this process: every user's), keyed by type + "/" + peer. */
    private final java.util.Map<String, TIMConversation> conversations = new java.util.LinkedHashMap<>();

    private java.util.Map<String, TIMConversation> own() {
        return conversations;
    }

    /** The conversation's messages, oldest first (none when there is no such conversation). */
    synchronized java.util.List<TIMMessage> messages(TIMConversationType type, String peer) {
        TIMConversation conversation = own().get(type + "/" + peer);
        return conversation == null ? new java.util.ArrayList<TIMMessage>() : new java.util.ArrayList<>(conversation.messages);
    }

    /** Drops every conversation (IMServer.reset). */
    synchronized void clearConversations() {
        own().clear();
    }

    public synchronized TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /** The conversation with peer (created empty when there is none yet). */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = own().get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            own().put(key, conversation);
        }
        return conversation;
    }

    /** The conversations. */
    public synchronized java.util.List<TIMConversation> getConversationList() {
        return new java.util.ArrayList<>(own().values());
    }

    synchronized boolean removeConversationLocked(TIMConversationType type, String peer) {
        if (loginUser.isEmpty()) {
            return false;
        }
        own().remove(type + "/" + peer);
        return true;
    }

    /** Used by TIMManagerExt.deleteConversation. */
    public boolean removeConversation(TIMConversationType type, String peer) {
        return removeConversationLocked(type, peer);
    }

    public synchronized long unread(TIMConversation conversation) {
        return conversation.unread;
    }

    public void markRead(TIMConversation conversation, final TIMCallBack cb) {
        synchronized (this) {
            conversation.unread = 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    /** The token the logged-in user's offline pushes go to (kept per user), or null. */
    private final java.util.Map<String, TIMOfflinePushToken> offlinePushTokens = new java.util.HashMap<>();

    /** Hands a phone maker's push token to the IM offline push of the logged-in user. */
    public void setOfflinePushToken(TIMOfflinePushToken token, final TIMCallBack cb) {
        synchronized (this) {
            offlinePushTokens.put(loginUser, token);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public synchronized TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushTokens.get(loginUser);
    }

    /**
     * Stand-in only: a message from sender arrives in the conversation with peer (for C2C the
     * sender itself; IMServer sends and arrivals come this way). It is stored (unread unless the
     * user's own) and handed to the message listeners and the refresh listener on the main looper.
     */
    public void deliver(TIMConversationType type, String peer, String sender, TIMMessage message) {
        final TIMConversation conversation;
        final TIMRefreshListener refresh;
        synchronized (this) {
            conversation = getConversation(type, peer);
            message.stamp(sender, conversation, IMServer.nextId());
            conversation.messages.add(message);
            if (!message.isSelf()) {
                conversation.unread++;
            }
            refresh = userConfig == null ? null : userConfig.getRefreshListener();
        }
        final java.util.List<TIMMessage> list = java.util.Collections.singletonList(message);
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(list)) {
                        break;
                    }
                }
                if (refresh != null) {
                    refresh.onRefreshConversation(java.util.Collections.singletonList(conversation));
                }
            }
        });
    }
}
