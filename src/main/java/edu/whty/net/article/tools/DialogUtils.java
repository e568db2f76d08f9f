/*
 * Builds an AlertDialog and replaces its buttons' default handling with listeners that dismiss it
 * and then call the OnDialogClickListener. The two short overloads make the dialog not cancelable
 * by back or outside touch, and drop the cancel button when single is true.
 */
package edu.whty.net.article.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The app's confirm dialog: a message with a cancel button (default 取消; none when single) and a
 * confirm button (default 确定); each button closes the dialog and tells the listener.
 */
public class DialogUtils {

    /**
     * Both callbacks do nothing, so a caller overrides only the one it needs.
     */
    public static class OnDialogClickListener {
        public void onConfirmClick(View view) {
        }

        public void onCancelClick(View view) {
        }
    }

    /** single: only the confirm button. */
    public static void showCustomDialog(Context context, String msg, OnDialogClickListener listener, boolean single) {
        showCustomDialog(context, msg, single ? null : "取消", "确定", listener, false);
    }

    public static void showCustomDialog(Context context, String msg, OnDialogClickListener listener, boolean single,
                                        String confirmText) {
        showCustomDialog(context, msg, single ? null : "取消", confirmText, listener, false);
    }

    public static void showCustomDialog(Context context, String msg, final String cancelText, String confirmText,
                                        final OnDialogClickListener listener, boolean cancelable) {
        // The buttons get null listeners here only so they exist; their handling is set after
        // show.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .create();
        // Show must come first, because getButton returns null until the dialog has been shown.
        dialog.show();
        // This listener replaces the built-in one, which is why dismiss is called here explicitly.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirmClick(v);
            }
        });
        // With a null cancel text the dialog has no negative button, so there is nothing to wire.
        if (cancelText == null) {
            return;
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancelClick(v);
            }
        });
    }
}
