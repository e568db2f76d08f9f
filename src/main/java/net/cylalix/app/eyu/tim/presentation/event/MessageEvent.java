package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * New IM messages: observers get each incoming TIMMessage as the update argument.
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static final MessageEvent INSTANCE = new MessageEvent();
    private boolean listening;

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    /** Listens to the SDK's new messages (once per process); the config is returned unchanged. */
    public synchronized TIMUserConfig init(TIMUserConfig config) {
        if (!listening) {
            TIMManager.getInstance().addMessageListener(this);
            listening = true;
        }
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            setChanged();
            notifyObservers(message);
        }
        // Other listeners get the messages too.
        return false;
    }
}
