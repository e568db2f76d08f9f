package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

/**
 * Kinds of IM group identifiers.
 */
public class GroupUtils {
    /** The app's own group type (CommonGroupBean.groupType). */
    public static final String ORDINARY_GROUP_TYPE = "@TYGP#";

    /** Whether the identifier is a stored group chat of the app's own type (not a discussion). */
    public static boolean isOrdinaryGroup(String identifier) {
        CommonGroupBean bean = CommonGroupBean.getGroupBeanById(identifier,
                DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao());
        return bean != null && ORDINARY_GROUP_TYPE.equals(bean.getGroupType());
    }

    /** Whether the identifier is a discussion: any group that is not a stored group chat of the app's own type. */
    public static boolean isDiscussion(String identifier) {
        return !isOrdinaryGroup(identifier);
    }
}
