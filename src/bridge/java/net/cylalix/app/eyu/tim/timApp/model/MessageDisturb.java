// Bridge: written for real by the message-tab branch (i5); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.MessageDisturbDao;

/** A muted (免打扰) conversation, keyed by its identifier. */
public class MessageDisturb {
    private String identifier;
    public boolean disturb;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean getDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    /** The stored record, or null; a null dao means the session's. */
    public static MessageDisturb getMessageDisturbBeanById(MessageDisturbDao dao, String identifier) {
        if (dao == null) {
            dao = DbManager.getDaoSession(EyuApplication.I).getMessageDisturbDao();
        }
        return dao.load(identifier);
    }
}
