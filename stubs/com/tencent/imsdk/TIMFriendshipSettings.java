// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Which friend profile fields are stored locally.
package com.tencent.imsdk;

public class TIMFriendshipSettings {
    public void setFlags(long flags) {
    }
}
