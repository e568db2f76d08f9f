/*
 * Shows the user's classes under the user_class title; the screen itself comes from
 * PlainTitleActivity.
 */
package net.cylalix.app.eyu.ui.classmanagement;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My classes. */
public class ClassManagementListActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_class;
    }
}
