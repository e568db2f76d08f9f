/*
 * A plain-title screen whose only own behavior is supplying the user-info string as its title.
 */
package net.cylalix.app.eyu.ui.settings;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My profile. */
public class UserInfoActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_info;
    }
}
