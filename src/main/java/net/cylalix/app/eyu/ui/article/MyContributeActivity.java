/*
 * Screen titled by the user_contribute string; everything else comes from PlainTitleActivity.
 */
package net.cylalix.app.eyu.ui.article;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My contributions. */
public class MyContributeActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_contribute;
    }
}
