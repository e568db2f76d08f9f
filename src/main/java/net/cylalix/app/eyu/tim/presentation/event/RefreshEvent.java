/*
 * Passes the IM SDK's conversation refresh callback on to java.util.Observable observers through
 * one shared instance that init installs.
 */
package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * The SDK refreshed conversations' local data: observers get the list of refreshed TIMConversations.
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {
    private static final RefreshEvent INSTANCE = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // afterwards, so every callback sets it again.
        setChanged();
        notifyObservers(conversations);
    }
}
