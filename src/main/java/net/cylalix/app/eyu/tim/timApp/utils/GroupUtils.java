package net.cylalix.app.eyu.tim.timApp.utils;

/**
 * The kind of an IM group by its id: ordinary groups get their ids from the IM ("@TGS#..."),
 * class discussions the discussion id the platform gives them.
 */
public class GroupUtils {
    private static final String IM_GROUP_PREFIX = "@TGS#";

    public static boolean isOrdinaryGroup(String identifier) {
        return identifier != null && identifier.startsWith(IM_GROUP_PREFIX);
    }

    public static boolean isDiscussion(String identifier) {
        return identifier != null && !identifier.isEmpty() && !identifier.startsWith(IM_GROUP_PREFIX);
    }
}
