// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Per-user settings and listeners, bound with TIMManager.setUserConfig.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMFriendshipSettings friendshipSettings;
    private TIMGroupSettings groupSettings;
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;
    private TIMRefreshListener refreshListener;
    private TIMGroupEventListener groupEventListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            friendshipSettings = other.friendshipSettings;
            groupSettings = other.groupSettings;
            userStatusListener = other.userStatusListener;
            connectionListener = other.connectionListener;
            refreshListener = other.refreshListener;
            groupEventListener = other.groupEventListener;
        }
    }

    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        friendshipSettings = settings;
        return this;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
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
        groupEventListener = listener;
        return this;
    }

    public TIMRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public TIMGroupEventListener getGroupEventListener() {
        return groupEventListener;
    }
}
