package net.cylalix.app.eyu.recast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;

/**
 * Settings of the logged-in account, in a SharedPreferences file named after the person id;
 * resetInstanse() drops the instance so that the next Instance() follows an account change.
 */
public class SPUtils {
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("sp_" + EyuPreference.I().getPersonId(), Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils Instance() {
        if (instance == null) {
            instance = new SPUtils(EyuApplication.I);
        }
        return instance;
    }

    public static synchronized void resetInstanse() {
        instance = null;
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
