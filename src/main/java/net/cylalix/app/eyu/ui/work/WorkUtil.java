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
}
