package net.cylalix.app.eyu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. Use {@link #I()}.
 */
public class EyuPreference {
    private static final String FILE_NAME = "eyu_preference";
    private static EyuPreference instance;

    private final SharedPreferences sp;

    private EyuPreference(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized EyuPreference I() {
        if (instance == null) {
            instance = new EyuPreference(EyuApplication.I);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The logged-in person's id, stored under the login answer's key "personid". */
    public String getPersonId() {
        return getString("personid", "");
    }

    /** The logged-in user's type code (see UserType), stored under "usertype". */
    public String getUserType() {
        return getString("usertype", "");
    }

    /** The flag LaunchActivity reads to choose between the login screen and the main screen. */
    public void setIfHasLogin(boolean hasLogin) {
        putBoolean("ifhaslogin", hasLogin);
    }

    /** The account the user logged in with, stored under "account". */
    public String getAccount() {
        return getString("account", "");
    }

    /** The login password, stored under "pwd" (ModifyPasswordActivity compares the old one with it). */
    public String getPwd() {
        return getString("pwd", "");
    }

    public void setPwd(String pwd) {
        putString("pwd", pwd);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
