package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.TIMConversationType;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * A chat (extras "identify", "name", "type" = TIMConversationType name, "discussion" = the ClassMessageBean of a class discussion): opens and shows the chat's name.
 */
public class ChatActivity extends BaseActivity {
    public static void navToChat(Context context, String identify, String name, TIMConversationType type,
                                 ClassMessageBean discussion) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", name);
        intent.putExtra("type", type.name());
        if (discussion != null) {
            intent.putExtra("discussion", discussion);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, getIntent().getStringExtra("name"));
    }
}
