package edu.whty.net.article.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/** Confirm dialogs: a message with OK (and Cancel unless single). */
public class DialogUtils {

    public static class OnDialogClickListener {
        public void onConfirmClick(View view) {
        }

        public void onCancelClick(View view) {
        }
    }

    /** single: only the OK button. */
    public static void showCustomDialog(Context context, String msg, final OnDialogClickListener l, boolean single) {
        showCustomDialog(context, msg, l, single, "确定");
    }

    /** The same with the OK button's text. */
    public static void showCustomDialog(Context context, String msg, final OnDialogClickListener l, boolean single, String confirmText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onConfirmClick(null);
                    }
                });
        if (!single) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    l.onCancelClick(null);
                }
            });
        }
        builder.show();
    }
}
