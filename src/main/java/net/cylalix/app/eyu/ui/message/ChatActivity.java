package net.cylalix.app.eyu.ui.message;

import android.os.Bundle;

import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * A chat of the old message module (extras "chatId", "chatName", "chatUserType", "isOpen", "isGroup"),
 * started for a group: opens that group's chat.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupChatActivity.navToChat(this, getIntent().getStringExtra("chatId"), getIntent().getStringExtra("chatName"));
        finish();
    }
}
