package net.cylalix.app.eyu.ui.work;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the homework (practice) screens: option letters and date formats.
 */
public class WorkUtil {
    public static final String format = "yyyy-MM-dd HH:mm";

    /** An option letter as its index: "A" is 0, "B" is 1, ...; anything else (or "") is -1. */
    public static int letterToNum(String letter) {
        if (letter == null || letter.trim().length() != 1) {
            return -1;
        }
        char c = Character.toUpperCase(letter.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? c - 'A' : -1;
    }

    /** The date and time format of a work's dates, e.g. "2024-03-01 08:30". */
    public static final String format4 = "yyyy-MM-dd HH:mm";

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** The stored file's id in an upload answer ({resourceId} or {resourceUrl}); "" when none. */
    public static String getResourceId(String uploadAnswer) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(uploadAnswer);
            String id = json.optString("resourceId");
            return id.isEmpty() ? json.optString("resourceUrl") : id;
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /** The month, day and time format of a notice's send time, e.g. "03-01 08:30". */
    public static final String format3 = "MM-dd HH:mm";

    /** A send time given in milliseconds as text, in the pattern; other text as it is. */
    public static String formatDate(String time, String pattern) {
        try {
            return formatDate(Long.parseLong(time), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
