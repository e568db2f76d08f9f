package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The approval reminders: opens and shows its title.
 */
public class AppRovalReminderMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "审批消息");
    }
}
