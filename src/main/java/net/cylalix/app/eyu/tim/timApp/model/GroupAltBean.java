/*
 * Reads and writes the mention rows through greenDAO. isAltMsgExist asks whether a group still has
 * unread mentions, and setAltMsgRead marks all of a group's rows read in one transaction. The
 * other members are accessors over the stored fields.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import net.cylalix.app.eyu.recast.db.greendao.GroupAltBeanDao;

import java.util.List;

/** A message that mentions the user in a group (table GROUP_ALT_BEAN, keyed by the message id), read or not. */
public class GroupAltBean {

    private String messageId;
    private String groupId;
    private String groupName;
    public String fromName;
    public String messageContent;
    private long messageTime;
    private boolean isRead;

    /** Whether the group has an unread mention. */
    public static boolean isAltMsgExist(String groupId, GroupAltBeanDao dao) {
        // Both conditions must hold, so only the group's rows with isRead false are counted; zero
        // of them gives false.
        return dao.queryBuilder().where(GroupAltBeanDao.Properties.GroupId.eq(groupId),
                GroupAltBeanDao.Properties.IsRead.eq(false)).count() > 0;
    }

    /** Marks the group's mentions read. */
    public static void setAltMsgRead(GroupAltBeanDao dao, String groupId) {
        // Loads every row of the group, including ones already read, so all of them are rewritten;
        // a group with no rows gives an empty list and nothing changes.
        List<GroupAltBean> list = dao.queryBuilder().where(GroupAltBeanDao.Properties.GroupId.eq(groupId)).list();
        for (GroupAltBean bean : list) {
            bean.setIsRead(true);
        }
        // Setting isRead in memory does not touch the table; this write saves all the rows in a
        // single transaction, replacing each by its key.
        dao.insertOrReplaceInTx(list);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
