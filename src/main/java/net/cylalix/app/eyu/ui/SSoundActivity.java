/*
 * A speaking-practice screen titled user_ssound; enterIn opens it with the module index as extra
 * "which".
 */
package net.cylalix.app.eyu.ui;

import android.content.Context;
import android.content.Intent;

import net.cylalix.app.eyu.R;

/** A speaking-practice module, extra which (0 dubbing, 1-2 practice, 3 mock exam). */
public class SSoundActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_ssound;
    }

    /**
     * This class only passes "which" along and never reads it back itself.
     */
    public static void enterIn(Context context, int which) {
        context.startActivity(new Intent(context, SSoundActivity.class).putExtra("which", which));
    }
}
