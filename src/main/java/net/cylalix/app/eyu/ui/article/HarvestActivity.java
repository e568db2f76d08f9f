/*
 * Screen titled by the user_harvest string; everything else comes from PlainTitleActivity.
 */
package net.cylalix.app.eyu.ui.article;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My articles. */
public class HarvestActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_harvest;
    }
}
