package edu.whty.net.article.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's confirm dialog: a message with 取消 and a confirm button (default 确定); each button
 * closes the dialog and tells the listener.
 */
public class DialogUtils {

    public static class OnDialogClickListener {
        public void onConfirmClick(View view) {
        }

        public void onCancelClick(View view) {
        }
    }

    public static void showCustomDialog(Context context, String msg, OnDialogClickListener listener, boolean cancelable) {
        showCustomDialog(context, msg, "取消", "确定", listener, cancelable);
    }

    public static void showCustomDialog(Context context, String msg, OnDialogClickListener listener, boolean cancelable,
                                        String confirmText) {
        showCustomDialog(context, msg, "取消", confirmText, listener, cancelable);
    }

    public static void showCustomDialog(Context context, String msg, String cancelText, String confirmText,
                                        final OnDialogClickListener listener, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onConfirmClick(v);
                    }
                });
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onCancelClick(v);
                    }
                });
            }
        });
        dialog.show();
    }
}
