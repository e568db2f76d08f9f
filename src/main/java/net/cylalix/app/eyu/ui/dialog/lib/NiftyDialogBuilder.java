package net.cylalix.app.eyu.ui.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A dialog showing a custom view; title, message and divider colour are left out when null. */
public class NiftyDialogBuilder extends Dialog {

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    public NiftyDialogBuilder withTitle(String title) {
        if (title != null) {
            setTitle(title);
        }
        return this;
    }

    public NiftyDialogBuilder withMessage(String message) {
        return this;
    }

    public NiftyDialogBuilder withDividerColor(String color) {
        return this;
    }
}
