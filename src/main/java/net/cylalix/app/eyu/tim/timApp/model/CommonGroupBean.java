/*
 * Holds one group conversation as a greenDAO row and lets it join the merged conversation list
 * through INeed, which sees it as data type 4 keyed by its group id. Rows are fetched by group id
 * with getGroupBeanById. clone gives a copy that can be changed without touching the original. The
 * other members are plain accessors around the stored fields, plus public flags for pinning, pin
 * time and mentions.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;

/**
 * An IM group chat, stored in COMMON_GROUP_BEAN and keyed by groupId: name, picture, members
 * ("、"-separated IM ids), notice, muted; the message list shows the groups of type "@TYGP#" with
 * their last message and unread count.
 */
public class CommonGroupBean implements INeed, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String groupId;
    public String groupName;
    private String groupType;
    public String imageUrl;
    private String members;
    private String announcement;
    private String lastMsg;
    private long lastMsgTime;
    private int count;
    public boolean isDisturb;

    public boolean top;
    public long opTopTime;
    public boolean altMsg;

    /**
     * Runs a greenDAO query on GroupId; unique() gives null when no row matches and throws when
     * more than one row has the id.
     */
    public static CommonGroupBean getGroupBeanById(String groupId, CommonGroupBeanDao dao) {
        return dao.queryBuilder().where(CommonGroupBeanDao.Properties.GroupId.eq(groupId)).unique();
    }

    @Override
    public CommonGroupBean clone() {
        try {
            // This is a shallow copy, but every field is a primitive or an immutable String, so
            // setting a field on the copy never changes the original.
            return (CommonGroupBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; wrapping it unchecked
            // lets clone() declare no checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int dataType() {
        // the common group rows of the merged conversation list
        return 4;
    }

    @Override
    public String getMsgIdentifier() {
        // The group id matches this row to its conversation; it stays null until setGroupId runs.
        return groupId;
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

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getIsDisturb() {
        return isDisturb;
    }

    public void setIsDisturb(boolean isDisturb) {
        this.isDisturb = isDisturb;
    }
}
