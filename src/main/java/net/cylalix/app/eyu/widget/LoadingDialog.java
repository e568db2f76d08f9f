package net.cylalix.app.eyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A small waiting dialog with a message. */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        message = new TextView(context);
        message.setPadding(48, 32, 48, 32);
        setContentView(message);
        setCancelable(false);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}
