// Bridge: written for real by the message-tab branch (i5); stands in for the members the push
// redirect (HWPushCustomActivity) calls until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

/** A group chat of the user's, keyed by its group id. */
public class CommonGroupBean {
    public String groupId;
    public String groupName;
    public String groupType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
