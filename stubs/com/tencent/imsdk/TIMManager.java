// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Keeps the SDK and user config, checks the user sig on login
// (IMSig) and answers callbacks on the main looper.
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

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public synchronized TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /** Hands messages to the message listeners on the main looper (the user's own ones too). */
    void deliver(final java.util.List<TIMMessage> msgs) {
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : messageListeners) {
                    if (l.onNewMessages(msgs)) break;
                }
            }
        });
    }
}
