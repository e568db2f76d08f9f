// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The friendship listener a user config takes; the stand-in keeps no friend lists, so
// nothing is called here.
package com.tencent.imsdk.ext.sns;

public interface TIMFriendshipProxyListener {
}
