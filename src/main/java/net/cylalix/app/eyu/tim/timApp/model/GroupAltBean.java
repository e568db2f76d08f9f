package net.cylalix.app.eyu.tim.timApp.model;

import net.cylalix.app.eyu.recast.db.greendao.GroupAltBeanDao;

/**
 * An @-mention of the user in a group, stored in GROUP_ALT_BEAN until the group is read.
 */
public class GroupAltBean {
    private String msgId;
    private String groupId;
    private String groupName;
    public String fromName;
    public String messageContent;
    private boolean isRead;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /** Whether the group has an unread @-mention. */
    public static boolean isAltMsgExist(String groupId, GroupAltBeanDao dao) {
        return dao.queryBuilder().where(GroupAltBeanDao.Properties.GroupId.eq(groupId),
                GroupAltBeanDao.Properties.IsRead.eq(false)).count() > 0;
    }
}
