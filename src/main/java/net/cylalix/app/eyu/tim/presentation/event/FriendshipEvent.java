/*
 * Sets one shared instance as the friendship proxy listener on an IM user config.
 */
package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

/**
 * The user config's friendship listener.
 */
public class FriendshipEvent implements TIMFriendshipProxyListener {
    private static final FriendshipEvent INSTANCE = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        // Returns the SNS extension built around config, with this listener set.
        return new TIMUserConfigSnsExt(config).setFriendshipProxyListener(this);
    }
}
