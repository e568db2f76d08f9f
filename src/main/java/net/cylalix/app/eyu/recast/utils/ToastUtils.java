/*
 * Shows toasts through the application instance, so no activity is needed; as with any Toast, the
 * caller needs a Looper thread.
 */
package net.cylalix.app.eyu.recast.utils;

import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;

/** Toasts on the application's context. */
public class ToastUtils {

    public static void showLong(String msg) {
        Toast.makeText(EyuApplication.I, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(CharSequence msg) {
        Toast.makeText(EyuApplication.I, msg, Toast.LENGTH_SHORT).show();
    }
}
