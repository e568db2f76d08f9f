package net.cylalix.app.eyu.recast.utils;

import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;

/**
 * Toasts on the application context.
 */
public class ToastUtils {
    public static void showShort(CharSequence msg) {
        Toast.makeText(EyuApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence msg) {
        Toast.makeText(EyuApplication.context, msg, Toast.LENGTH_LONG).show();
    }
}
