/*
 * vId accepts an identity number only when its 18-character shape, its embedded birth date and its
 * check character all pass.
 */
package net.cylalix.app.eyu.ui.settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Checks a resident identity card number. */
public class CertNoUtil {
    /**
     * Weight of each of the first 17 digits in the check sum.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 18 characters: 17 digits with a real birth date (positions 7-14) and the check character. */
    public static boolean vId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects impossible month or day values instead of rolling them into the
        // next month.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES, and a lowercase x counts the same as X.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
