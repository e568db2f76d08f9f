package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard. */
public class InputMethodUtil {

    /** Focuses the view and shows the keyboard for it after delay ms. */
    public static void showInputMethod(final Context context, final View view, long delay) {
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delay);
    }
}
