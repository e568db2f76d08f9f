package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;

/**
 * A class discussion (an IM group of a class), stored in CLASS_MESSAGE_BEAN and keyed by
 * discussionId. visible false hides a discussion deleted from the message list.
 */
public class ClassMessageBean implements INeed, Serializable {
    private static final long serialVersionUID = 1L;

    public String discussionId;
    public String subject;
    /** "1" muted. */
    public String disturb;
    public String classId;
    public String className;
    /** "2" whole school, "3" a grade, else one class. */
    public String discussionType;
    public String schoolId;
    private boolean visible = true;
    public long messageTime;

    public boolean top;
    public long opTopTime;
    public boolean altMsg;

    public static ClassMessageBean getClassMessageBeanById(String discussionId, ClassMessageBeanDao dao) {
        return dao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(discussionId)).unique();
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDisturb() {
        return disturb;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDiscussionType() {
        return discussionType;
    }

    public void setDiscussionType(String discussionType) {
        this.discussionType = discussionType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    @Override
    public int dataType() {
        return 5;
    }

    @Override
    public String getMsgIdentifier() {
        return discussionId;
    }

    /** The discussion's statistics and publisher, as the server sends them. */
    public int memberNumber;
    public int readNumber;
    public int lookNumber;
    public String publishName;
    public String publishId;
    public String voicePath;
    public int voiceLength;
    /** "1" an open discussion. */
    public String isOpenDiscussion;
    public String isPause;
    /** The end time (ms) as text; not a number: no end. */
    public String scheduledEndTime;
    /** The publishing time (ms). */
    public long time;
    private String[] imageArray;

    public String[] getImageArray() {
        return imageArray;
    }
}
