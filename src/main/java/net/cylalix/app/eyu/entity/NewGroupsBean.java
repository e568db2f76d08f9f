/*
 * Keeps a teaching class's identity and master as plain fields, serialized with the stored user.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * A teaching class (group) the user belongs to (login answer, kept in the stored user as JyUser.newGroupsBeans):
 * id, number and name.
 */
public class NewGroupsBean implements Serializable {
    /**
     * Fixed at 1, so objects saved before a compatible field change can still be read back.
     */
    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    private String groupNumber;
    /**
     * An int here, while NewGroupsInfoBean.ListBean keeps count as a String, so copying one into
     * the other needs a parse.
     */
    private int count;
    /**
     * The master's id and name are set separately and never checked against each other.
     */
    private String groupMasterId;
    private String groupMasterName;

    public String getGroupMasterId() {
        return groupMasterId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupMasterId(String groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public void setGroupMasterName(String groupMasterName) {
        this.groupMasterName = groupMasterName;
    }
}
