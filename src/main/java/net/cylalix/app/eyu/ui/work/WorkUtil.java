package net.cylalix.app.eyu.ui.work;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the work (practice) screens.
 */
public class WorkUtil {
    public static final String format = "yyyy-MM-dd HH:mm";

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
