/*
 * The follows-list screen; PlainTitleActivity supplies the layout and back button, this names the
 * title.
 */
package net.cylalix.app.eyu.ui.addressbook;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My follows. */
public class AttensListActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_follows;
    }
}
