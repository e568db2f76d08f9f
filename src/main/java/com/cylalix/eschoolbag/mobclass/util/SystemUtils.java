package com.cylalix.eschoolbag.mobclass.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    /** The installed version name, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
