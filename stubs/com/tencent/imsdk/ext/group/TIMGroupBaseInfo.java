// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A group of the user's group list: its id and name.
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;

    public TIMGroupBaseInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
