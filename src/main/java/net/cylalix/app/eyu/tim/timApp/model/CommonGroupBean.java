package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;

/**
 * An IM group chat, stored in COMMON_GROUP_BEAN and keyed by groupId; the message list shows the
 * groups of type "@TYGP#" with their last message and unread count.
 */
public class CommonGroupBean implements INeed, Serializable {
    private static final long serialVersionUID = 1L;

    private String groupId;
    public String groupName;
    private String groupType;
    private String lastMsg;
    private long lastMsgTime;
    private int count;
    public boolean isDisturb;

    public boolean top;
    public long opTopTime;
    public boolean altMsg;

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

    @Override
    public int dataType() {
        return 4;
    }

    @Override
    public String getMsgIdentifier() {
        return groupId;
    }

    /** The stored group, or null. */
    public static CommonGroupBean getGroupBeanById(String groupId, CommonGroupBeanDao dao) {
        return dao.queryBuilder().where(CommonGroupBeanDao.Properties.GroupId.eq(groupId)).unique();
    }
}
