/*
 * Static getters and setters for string and boolean values; each call opens the same private
 * preferences file by name.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.content.Context;

/**
 * Small values kept in the SharedPreferences file "mobclass_preferences".
 */
public class PreferencesUtil {
    private static final String FILE_NAME = "mobclass_preferences";

    /** The stored text, or null when the key was never set. */
    public static String getStringData(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setStringData(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once, and reads in this process
        // see the new value right away.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * defValue is returned when the key is absent.
     */
    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
