package net.cylalix.app.eyu.tim.presentation.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

import java.util.List;
import java.util.Observable;

/**
 * Changes of the friend list: observers get the added or updated TIMUserProfiles, or the ids of
 * removed friends.
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {
    private static final FriendshipEvent INSTANCE = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigSnsExt(config).setFriendshipProxyListener(this);
    }

    @Override
    public void onAddFriends(List<TIMUserProfile> profiles) {
        changed(profiles);
    }

    @Override
    public void onDelFriends(List<String> identifiers) {
        changed(identifiers);
    }

    @Override
    public void onFriendProfileUpdate(List<TIMUserProfile> profiles) {
        changed(profiles);
    }

    private void changed(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
