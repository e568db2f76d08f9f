package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * One group of the logged-in user (login answer, JyUser.newGroupsBeans): id, number and name.
 */
public class NewGroupsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupId;
    private long groupNumber;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public long getGroupNumber() {
        return groupNumber;
    }

    public String getGroupName() {
        return groupName;
    }
}
