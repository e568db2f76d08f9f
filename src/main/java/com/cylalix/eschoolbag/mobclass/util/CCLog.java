/*
 * Debug logging to Logcat under the "MobClass" tag or a given one; String.valueOf turns a null
 * message into the text "null".
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.util.Log;

public class CCLog {
    private static final String TAG = "MobClass";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
