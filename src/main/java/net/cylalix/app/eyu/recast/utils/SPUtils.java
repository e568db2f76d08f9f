/*
 * Gives each person a separate SharedPreferences file, named "recast_" plus the person id, through
 * a lazily created singleton.
 */
package net.cylalix.app.eyu.recast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;

/**
 * Preferences of the logged-in account (one file per person id); resetInstanse() on an account
 * change.
 */
public class SPUtils {
    /**
     * Bound to the person id read on the first Instance call; resetInstanse clears it so the next
     * call reads the current id.
     */
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(String personId) {
        sp = EyuApplication.I.getSharedPreferences("recast_" + personId, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils Instance() {
        if (instance == null) {
            instance = new SPUtils(EyuPreference.I().getPersonId());
        }
        return instance;
    }

    public static synchronized void resetInstanse() {
        instance = null;
    }

    public void putBoolean(String k, boolean v) {
        // apply writes to disk in the background, and reads see the new value at once.
        sp.edit().putBoolean(k, v).apply();
    }

    public boolean getBoolean(String k, boolean def) {
        return sp.getBoolean(k, def);
    }
}
