package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The practice (homework) reminders: opens and shows its title.
 */
public class WorkReminderMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "练习");
    }
}
