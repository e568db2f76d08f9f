// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A group of the user's group list: its id.
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;
    public TIMGroupBaseInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
