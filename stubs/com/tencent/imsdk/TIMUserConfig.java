// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Per-user settings and listeners, bound with TIMManager.setUserConfig.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMConnListener connectionListener;
    private TIMRefreshListener refreshListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            connectionListener = other.connectionListener;
            refreshListener = other.refreshListener;
        }
    }

    /**
     * This setter and those for group settings, user status and group events drop their argument
     * in this stub, while the SDK's config keeps each one.
     */
    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        return this;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMConnListener getConnectionListener() {
        return connectionListener;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        return this;
    }

    public TIMRefreshListener getRefreshListener() {
        return refreshListener;
    }
}
