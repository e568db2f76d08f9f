/*
 * Builds in code a themed dialog with a spinner above a message text; setMessage can change the
 * text at any time after construction.
 */
package net.cylalix.app.eyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "loading" box: a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        box.addView(messageView);
        setContentView(box);
        // Touches outside do not close it; the back key still can, since a Dialog is cancelable by
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }
}
