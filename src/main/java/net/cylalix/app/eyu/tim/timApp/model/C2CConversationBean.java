/*
 * One-to-one conversation record keyed by identifier, holding the last message's time, id and
 * text, a count, and the public disturb and top flags. It implements INeed by returning a constant
 * dataType and its identifier as getMsgIdentifier, and supports shallow copies. Two static helpers
 * look a conversation up by identifier through the DAO passed in.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.blankj.utilcode.util.EmptyUtils;

import net.cylalix.app.eyu.recast.db.greendao.C2CConversationBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;

public class C2CConversationBean implements INeed, Cloneable {

    //<editor-fold desc="entity">
    private String identifier;
    private String personId;
    private long lastMsgTime;
    private long lastMsgId;
    private long count;
    /**
     * disturb, top and opTopTime are public and the constructor does not set them, so a bean from
     * the six-argument constructor starts with false, false and 0.
     */
    public boolean disturb;
    private String lastMsg;
    public boolean top;
    public long opTopTime;

    public C2CConversationBean(String identifier,
                               String personId, long lastMsgTime, long lastMsgId, long count,
                               String lastMsg) {

        this.identifier = identifier;
        this.personId = personId;
        this.lastMsgTime = lastMsgTime;
        this.lastMsgId = lastMsgId;
        this.count = count;
        this.lastMsg = lastMsg;
    }

    public C2CConversationBean() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifer) {
        this.identifier = identifer;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean getDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
//</editor-fold>

    @Override
    public int dataType() {
        // Same value for every instance, whatever its state.
        return 3;
    }

    @Override
    public String getMsgIdentifier() {
        return identifier;
    }

    @Override
    public C2CConversationBean clone() {
        // Object.clone copies fields shallowly; every field is a primitive or a String, so the
        // copy shares nothing mutable. null is returned only if clone is refused, which
        // implementing Cloneable prevents.
        C2CConversationBean o = null;
        try {
            o = (C2CConversationBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static boolean isC2CBeanExist(String chatId, C2CConversationBeanDao c2CConversationBeanDao) {
        // unique() yields null for no match and throws when the identifier appears in more than
        // one row; the bean exists when the result is non-empty.
        C2CConversationBean conversationBean = c2CConversationBeanDao.queryBuilder()
                .where(C2CConversationBeanDao.Properties.Identifier.eq(chatId))
                .unique();

        return !EmptyUtils.isEmpty(conversationBean);
    }

    /**
     * Same query as isC2CBeanExist, but it returns the row itself, or null when there is none.
     */
    public static C2CConversationBean getC2CBeanById(String chatId, C2CConversationBeanDao c2CConversationBeanDao) {
        return c2CConversationBeanDao.queryBuilder()
                .where(C2CConversationBeanDao.Properties.Identifier.eq(chatId))
                .unique();
    }
}
