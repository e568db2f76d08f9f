// Bridge: placeholder until the first-commit GroupChatActivity (src/main/java, same package) is brought into
// the build by its own issue (group chat); delete this file then. Only what the message tab and the push redirect call:
// navToChat opens the group by id and name, a plain screen showing the group's name.
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class GroupChatActivity extends BaseActivity {

    public static void navToChat(Context context, String identify, String groupName) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, getIntent().getStringExtra("name"));
    }
}
