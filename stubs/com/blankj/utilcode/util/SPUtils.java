// Stand-in for blankj AndroidUtilCode 1.9.x SPUtils (com.blankj:utilcode:1.9.x, not on Maven
// Central): key/value storage on the app's default SharedPreferences.
package com.blankj.utilcode.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return new SPUtils(PreferenceManager.getDefaultSharedPreferences(Utils.getContext()));
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /** Returns -1 when the key is absent. */
    public long getLong(String key) {
        return sp.getLong(key, -1L);
    }

    /** Returns false when the key is absent. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
