package net.cylalix.app.eyu.ui.work;

/**
 * Helpers of the homework screens.
 */
public class WorkUtil {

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

    /** A time (milliseconds since 1970) in the format. */
    public static String formatDate(long time, String format) {
        return new java.text.SimpleDateFormat(format, java.util.Locale.CHINA).format(new java.util.Date(time));
    }
}
