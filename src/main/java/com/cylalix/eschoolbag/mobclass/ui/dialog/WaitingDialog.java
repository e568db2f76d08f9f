/*
 * Dialog whose whole content is one padded TextView; setWaitingText changes its message.
 */
package com.cylalix.eschoolbag.mobclass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class WaitingDialog extends Dialog {
    private final TextView text;

    public WaitingDialog(Context context) {
        super(context);
        text = new TextView(context);
        // Converts 24 dp to pixels: at a density of 3.0 this gives 72 px on each side.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
    }

    public void setWaitingText(String msg) {
        text.setText(msg);
    }
}
