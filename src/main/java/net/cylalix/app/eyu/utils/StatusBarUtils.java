/*
 * Tints the activity's status bar with the given colour; below API 21, whose windows lack this
 * call, it does nothing.
 */
package net.cylalix.app.eyu.utils;

import android.app.Activity;
import android.os.Build;

/**
 * The status bar's colour.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
