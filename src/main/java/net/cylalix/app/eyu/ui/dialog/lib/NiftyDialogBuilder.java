/*
 * Builds a confirm dialog whose layout is inflated in the constructor, so the with* and set* calls
 * can fill and wire the views before show. onCreate attaches that same root when the dialog is
 * first shown. The text setters all go through set, which shows a view only while it has text, and
 * each setter returns the dialog for chaining.
 */
package net.cylalix.app.eyu.ui.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * The app's confirm dialog: a title, a message or a custom view, a divider and up to two buttons.
 * Each with* call sets a part; a part left null or never set stays hidden.
 */
public class NiftyDialogBuilder extends Dialog {
    private final View root;
    private final TextView title;
    private final TextView message;
    private final View divider;
    private final FrameLayout custom;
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
        // Each call makes a new dialog; nothing is shared between instances.
        return new NiftyDialogBuilder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the root that earlier calls already filled instead of inflating a fresh layout.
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
            // parseColor throws IllegalArgumentException for a string it cannot read.
            divider.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    public NiftyDialogBuilder withButtonLeftText(CharSequence text) {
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
        buttonRight.setOnClickListener(listener);
        return this;
    }

    public void setCustomView(View view) {
        // A second call replaces the earlier custom view instead of stacking the two.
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
        // Passing null hides the view and leaves it empty; an empty string still shows it.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The right button's text colour, a colour resource id. */
    public NiftyDialogBuilder withButtonRightTextColor(int colorRes) {
        // The int is looked up as a colour resource id, so a raw colour value passed here would be
        // read as an id.
        buttonRight.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }
}
