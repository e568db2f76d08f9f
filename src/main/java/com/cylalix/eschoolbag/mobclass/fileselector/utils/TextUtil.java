/*
 * Delegates to Android's TextUtils.isEmpty, which is true for null or zero-length strings.
 */
package com.cylalix.eschoolbag.mobclass.fileselector.utils;

import android.text.TextUtils;

public class TextUtil {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
