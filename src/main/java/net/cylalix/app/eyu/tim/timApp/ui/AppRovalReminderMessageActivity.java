package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/** The approval reminders: the message centre's rows of type 10, listed as the app reminders are. */
public class AppRovalReminderMessageActivity extends AppReminderMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 10);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.approval_reminder_title);
    }
}
