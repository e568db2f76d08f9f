package net.cylalix.app.eyu.ui.tabspec;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** My resources. */
public class ResourcesMainActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_resource;
    }
}
