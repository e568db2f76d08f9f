package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;

/** A class discussion kept on the phone (table CLASS_MESSAGE_BEAN, keyed by the discussion id). */
public class ClassMessageBean implements Serializable {

    public String discussionId;
    public String subject;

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
}
