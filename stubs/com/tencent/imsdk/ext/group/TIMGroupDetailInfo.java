// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A group's name, notice and owner.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupNotification;
    private final String groupOwner;

    public TIMGroupDetailInfo(String groupId, String groupName, String groupNotification, String groupOwner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNotification = groupNotification;
        this.groupOwner = groupOwner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public String getGroupOwner() {
        return groupOwner;
    }
}
