// Bridge: written for real by the message-tab branch (i5); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

/** An @-mention in a group: the group, who mentioned and what was said. */
public class GroupAltBean {
    public String fromName;
    public String messageContent;
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
