// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Called when the friend list changes.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void onAddFriends(List<TIMUserProfile> profiles);

    void onDelFriends(List<String> identifiers);

    void onFriendProfileUpdate(List<TIMUserProfile> profiles);
}
