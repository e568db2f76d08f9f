// Bridge: written for real by the message-tab branch (i5); stands in for the members the push
// redirect (HWPushCustomActivity) calls until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

/** Kinds of IM group identifiers: the app's stored group chats; any other group is a discussion. */
public class GroupUtils {
    public static final String ORDINARY_GROUP_TYPE = "@TYGP#";

    public static boolean isOrdinaryGroup(String identifier) {
        CommonGroupBean bean = DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao().load(identifier);
        return bean != null && ORDINARY_GROUP_TYPE.equals(bean.groupType);
    }

    public static boolean isDiscussion(String identifier) {
        return !isOrdinaryGroup(identifier);
    }
}
