/*
 * Keeps at most one progress dialog open across the app in a static field: showing a new one first
 * dismisses the old.
 */
package net.cylalix.app.eyu.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/** One app-wide progress dialog ("正在保存..."). */
public class UIHelper {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, String msg) {
        dismissdialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void dismissdialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next call starts with no dialog
        // held.
        dialog = null;
    }
}
