/*
 * A friend-adding screen: onCreate only hands the activity and its 添加好友 title to
 * TitleActionBar.plainScreen.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Adding a friend: opens and shows its title.
 */
public class AddContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "添加好友");
    }
}
