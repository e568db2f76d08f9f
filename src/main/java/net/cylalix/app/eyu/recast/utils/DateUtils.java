package net.cylalix.app.eyu.recast.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the servers write them ("yyyy-MM-dd HH:mm:ss", or the day alone).
 */
public class DateUtils {
    /** The date of the text; now when it is empty or not a date. */
    public static Date parseDate(String s) {
        if (s != null) {
            for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(s.trim());
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date();
    }
}
