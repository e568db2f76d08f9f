package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The reminders of one app-message type (extra "type": 2 校园动态, 3 应用提醒, 7 调查问卷, 8 活动广场, 11 打卡, 12 教育资讯): opens and shows its title.
 */
public class AppReminderMessageActivity extends BaseActivity {
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, AppReminderMessageActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, getIntent().getIntExtra("type", 0) == 3 ? "应用提醒" : "消息");
    }
}
