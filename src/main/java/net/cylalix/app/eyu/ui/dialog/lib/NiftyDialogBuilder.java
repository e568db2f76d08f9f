package net.cylalix.app.eyu.ui.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * The app's confirmation dialog: a title, a message or a custom view, and a left and a right
 * button; each part left null (or without text) stays hidden. The with... and set... calls chain.
 */
public class NiftyDialogBuilder extends Dialog {
 * The app's confirm dialog: a title, a message or a custom view, a divider and up to two buttons.
 * Each with* call sets a part; a part left null or never set stays hidden.
 */
public class NiftyDialogBuilder extends Dialog {
    private final View root;
    private final TextView title;
    private final TextView message;
    private final View divider;
    private final FrameLayout custom;
    private final Button left;
    private final Button right;

    public NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nifty);
        title = (TextView) findViewById(R.id.nifty_title);
        message = (TextView) findViewById(R.id.nifty_message);
        divider = findViewById(R.id.nifty_divider);
        custom = (FrameLayout) findViewById(R.id.nifty_custom);
        left = (Button) findViewById(R.id.nifty_left);
        right = (Button) findViewById(R.id.nifty_right);
import android.view.View;
import android.view.Window;

/** A dialog showing a custom view; title, message and divider colour are left out when null. */
public class NiftyDialogBuilder extends Dialog {

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    private final TextView buttonLeft;
    private final TextView buttonRight;

    private NiftyDialogBuilder(Context context) {
        super(context);
        root = View.inflate(context, R.layout.nifty_dialog, null);
        title = (TextView) root.findViewById(R.id.nifty_title);
        message = (TextView) root.findViewById(R.id.nifty_message);
        divider = root.findViewById(R.id.nifty_divider);
        custom = (FrameLayout) root.findViewById(R.id.nifty_custom);
        buttonLeft = (TextView) root.findViewById(R.id.nifty_button_left);
        buttonRight = (TextView) root.findViewById(R.id.nifty_button_right);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) {
        setText(title, text);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence text) {
        setText(message, text);
        return this;
    }

    /** A color such as "#11000000" for the line under the title; null keeps the default. */
    public NiftyDialogBuilder withDividerColor(String color) {
        if (color != null) {
            divider.setBackgroundColor(Color.parseColor(color));
    public void setCustomView(View view) {
        setContentView(view);
    }

    public NiftyDialogBuilder withTitle(String title) {
        if (title != null) {
            setTitle(title);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) {
        return set(title, text);
    }

    public NiftyDialogBuilder withMessage(CharSequence text) {
        return set(message, text);
    }

    /** A colour such as "#11000000"; null leaves the divider in its own colour. */
    public NiftyDialogBuilder withDividerColor(String color) {
        if (color != null) {
            divider.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    public NiftyDialogBuilder withButtonLeftText(CharSequence text) {
        setText(left, text);
        return this;
    }

    public NiftyDialogBuilder withButtonRightText(CharSequence text) {
        setText(right, text);
        return this;
    }

    public NiftyDialogBuilder setButtonLeftClick(View.OnClickListener listener) {
        left.setOnClickListener(listener);
        return set(buttonLeft, text);
    }

    public NiftyDialogBuilder withButtonRightText(CharSequence text) {
        return set(buttonRight, text);
    }

    public NiftyDialogBuilder setButtonLeftClick(View.OnClickListener listener) {
        buttonLeft.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButtonRightClick(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view) {
        custom.removeAllViews();
        custom.addView(view);
        custom.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
    public NiftyDialogBuilder withMessage(String message) {
        return this;
    }

    public NiftyDialogBuilder withDividerColor(String color) {
        buttonRight.setOnClickListener(listener);
        return this;
    }

    public void setCustomView(View view) {
        custom.removeAllViews();
        custom.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        custom.setVisibility(View.VISIBLE);
    }

    public void isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    private NiftyDialogBuilder set(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }
}
