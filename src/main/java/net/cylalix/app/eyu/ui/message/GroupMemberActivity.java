/*
 * Turns the comma-joined id list in "members" into one name per line. Each id is looked up in the
 * local User table, and the result is shown in a plain text view with a back button.
 */
package net.cylalix.app.eyu.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.StringFunction;

/**
 * The members of a group (extra "members": person ids joined by ","), by the names the local address
 * book knows.
 */
public class GroupMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("群成员");
        StringBuilder names = new StringBuilder();
        UserDao users = EyuApplication.I.getDaoSession().getUserDao();
        // Each id costs one database query on the main thread.
        for (String personId : StringFunction.stringToArray(getIntent().getStringExtra("members"))) {
            // limit(1) lets unique() return the first match even when several rows share the
            // person id.
            User user = users.queryBuilder().where(UserDao.Properties.PersonId.eq(personId)).limit(1).unique();
            // An unknown id is shown as itself, and the newline goes only between entries. For
            // example, "p1,p2" with only p1 known gives p1's name, a newline, then "p2".
            names.append(names.length() == 0 ? "" : "\n").append(user == null ? personId : user.getName());
        }
        ((TextView) findViewById(R.id.plain_text)).setText(names);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
