/*
 * Shows a toast with either text or a string resource, for the long or the short duration.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Here msg is a string resource id, which Toast.makeText resolves to text.
     */
    public static void showLongToast(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
