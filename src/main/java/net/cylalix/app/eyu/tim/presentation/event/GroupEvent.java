package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Group system tips (members joined or left, group info changed): observers get the
 * TIMGroupTipsElem.
 */
public class GroupEvent extends Observable implements TIMGroupEventListener {
    private static final GroupEvent INSTANCE = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setGroupEventListener(this);
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
        setChanged();
        notifyObservers(elem);
    }
}
