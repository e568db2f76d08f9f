/*
 * Holds one shared instance and sets it as the group event listener of an IM user config; init
 * returns that config.
 */
package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMUserConfig;

/**
 * The user config's group event listener.
 */
public class GroupEvent implements TIMGroupEventListener {
    private static final GroupEvent INSTANCE = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setGroupEventListener(this);
    }
}
