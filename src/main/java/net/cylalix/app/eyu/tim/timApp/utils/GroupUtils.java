package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

/**
 * The kind of an IM group by its id: ordinary groups get their ids from the IM ("@TGS#...") or are
 * stored groups of the app's own type; class discussions carry the discussion id the platform gives them.
 */
public class GroupUtils {
    /** The app's own group type (CommonGroupBean.groupType). */
    public static final String ORDINARY_GROUP_TYPE = "@TYGP#";
    private static final String IM_GROUP_PREFIX = "@TGS#";

    public static boolean isOrdinaryGroup(String identifier) {
        if (identifier != null && identifier.startsWith(IM_GROUP_PREFIX)) {
            return true;
        }
        CommonGroupBean bean = CommonGroupBean.getGroupBeanById(identifier,
                DbManager.getDaoSession(EyuApplication.I).getCommonGroupBeanDao());
        return bean != null && ORDINARY_GROUP_TYPE.equals(bean.getGroupType());
    }

    /** Whether the identifier is a discussion: any group that is not a stored group chat of the app's own type. */
    public static boolean isDiscussion(String identifier) {
        return identifier != null && !identifier.isEmpty() && !isOrdinaryGroup(identifier);
    }
}
