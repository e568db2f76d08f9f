// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The logged-in user's membership of a group.
package com.tencent.imsdk.ext.group;

public class TIMGroupSelfInfo {
}
