// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Keeps the SDK and user config, checks the user sig on login
// (IMSig) and answers callbacks on the main looper. Keeps each user's conversations with their
// messages and unread counts (the logged-in user's are the ones the app sees); deliver() is the
// stand-in's way for a message to arrive: each party gets its copy, and the logged-in user's goes to
// the message listeners and the refresh listener.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    /** Login error: the user sig does not match the identifier. */
    public static final int ERR_SIG_INVALID = 70001;

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMUserConfig userConfig;
    private volatile String loginUser = "";
    private final java.util.List<TIMMessageListener> messageListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for this process; no user is logged in afterwards. */
    public synchronized boolean init(Context context, TIMSdkConfig config) {
        loginUser = "";
        return true;
    }

    public synchronized void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public synchronized void setOfflinePushListener(TIMOfflinePushListener listener) {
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

    /** Each user's conversations (one IM service in this process), keyed by type + "/" + peer. */
    private final java.util.Map<String, java.util.Map<String, TIMConversation>> conversations = new java.util.HashMap<>();

    /** The logged-in user's conversations. */
    private java.util.Map<String, TIMConversation> own() {
        return of(loginUser);
    }

    private java.util.Map<String, TIMConversation> of(String user) {
        java.util.Map<String, TIMConversation> map = conversations.get(user);
        if (map == null) {
            map = new java.util.LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    /** The conversation's messages, oldest first (none when there is no such conversation). */
    synchronized java.util.List<TIMMessage> messages(TIMConversationType type, String peer) {
        TIMConversation conversation = own().get(type + "/" + peer);
        return conversation == null ? new java.util.ArrayList<TIMMessage>() : new java.util.ArrayList<>(conversation.messages);
    }

    /** Drops every user's conversations (IMServer.reset). */
    synchronized void clearConversations() {
        conversations.clear();
    }

    public synchronized TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /** The conversation with peer (created empty when there is none yet). */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    private TIMConversation conversation(String user, TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = of(user).get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            of(user).put(key, conversation);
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
     * Stand-in only: a message from sender arrives in the conversation with peer. A group's goes to
     * the sender and the members (the logged-in user when the IM holds no such group); a C2C one
     * from the logged-in user goes to peer, any other to the logged-in user in the conversation peer
     * (for a person, the sender itself). IMServer sends and arrivals come this way. Each party keeps
     * its copy, unread unless it sent it; the logged-in user's (the message itself) goes to the
     * message listeners and the refresh listener on the main looper. The message keeps its time.
     */
    public void deliver(TIMConversationType type, String peer, String sender, TIMMessage message) {
        deliver(type, peer, sender, message, sender.equals(loginUser) ? peer : loginUser);
    }

    /** As deliver, with the C2C message's receiver to. */
    void deliver(TIMConversationType type, String peer, String sender, TIMMessage message, String to) {
        java.util.Map<String, String> parties = new java.util.LinkedHashMap<>();   // user -> the peer of their copy
        if (type != TIMConversationType.Group) {
            parties.put(sender, to);
            parties.put(to, to.equals(peer) ? sender : peer);
        } else {
            java.util.List<String> members = IMServer.members(peer);
            parties.put(sender, peer);
            for (String member : members == null ? java.util.Collections.singletonList(loginUser) : members) {
                parties.put(member, peer);
            }
        }
        TIMConversation mine = null;
        final TIMRefreshListener refresh;
        synchronized (this) {
            long id = IMServer.nextId();
            String holder = parties.containsKey(loginUser) ? loginUser : sender;   // who keeps the message itself
            for (java.util.Map.Entry<String, String> party : parties.entrySet()) {
                TIMMessage copy = party.getKey().equals(holder) ? message : message.copy();
                TIMConversation conversation = conversation(party.getKey(), type, party.getValue());
                copy.stamp(sender, conversation, id, message.timestamp());
                conversation.messages.add(copy);
                if (!party.getKey().equals(sender)) {
                    conversation.unread++;
                }
                if (party.getKey().equals(loginUser)) {
                    mine = conversation;
                }
            }
            refresh = userConfig == null ? null : userConfig.getRefreshListener();
        }
        if (mine == null) {
            return;
        }
        final TIMConversation conversation = mine;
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
