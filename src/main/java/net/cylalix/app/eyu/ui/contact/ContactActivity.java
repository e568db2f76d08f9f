package net.cylalix.app.eyu.ui.contact;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** Contacts. */
public class ContactActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_connector;
    }
}
