// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A member of a group.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    private String nameCard = "";

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard == null ? "" : nameCard;
    }
}
