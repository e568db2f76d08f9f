/*
 * Screen titled by the user_collection string; everything else comes from PlainTitleActivity.
 */
package net.cylalix.app.eyu.ui.article;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My collection. */
public class MyCollectionActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_collection;
    }
}
