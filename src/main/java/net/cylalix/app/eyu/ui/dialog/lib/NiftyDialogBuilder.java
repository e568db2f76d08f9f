package net.cylalix.app.eyu.ui.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * The app's confirm dialog: a title, an optional message or custom view, and a left and a right
 * button. Each with... call fills one part and returns the builder.
 */
public class NiftyDialogBuilder extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final View divider;
    private final FrameLayout customPanel;
    private final Button leftButton;
    private final Button rightButton;

    public NiftyDialogBuilder(Context context) {
        super(context);
        setContentView(R.layout.dialog_nifty);
        titleView = (TextView) findViewById(R.id.nifty_title);
        messageView = (TextView) findViewById(R.id.nifty_message);
        divider = findViewById(R.id.nifty_divider);
        customPanel = (FrameLayout) findViewById(R.id.nifty_custom);
        leftButton = (Button) findViewById(R.id.nifty_left);
        rightButton = (Button) findViewById(R.id.nifty_right);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** "#rrggbb"; null hides the line. */
    public NiftyDialogBuilder withDividerColor(String color) {
        if (color == null) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    public NiftyDialogBuilder withButtonLeftText(CharSequence text) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButtonRightText(CharSequence text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setButtonLeftClick(View.OnClickListener l) {
        leftButton.setOnClickListener(l);
        return this;
    }

    public NiftyDialogBuilder setButtonRightClick(View.OnClickListener l) {
        rightButton.setOnClickListener(l);
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view) {
        customPanel.removeAllViews();
        customPanel.addView(view);
        customPanel.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
