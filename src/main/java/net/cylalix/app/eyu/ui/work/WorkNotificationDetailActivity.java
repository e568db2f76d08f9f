/*
 * Shows the plain layout with the title 作业通知 and a back button that finishes the activity.
 * launchFromMessage puts workId and classId into the intent, and onCreate reads neither.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** A work notice (extras "workId", "classId"): opens and shows its title. */
public class WorkNotificationDetailActivity extends BaseActivity {

    public static void launchFromMessage(Context context, String workId, String classId) {
        context.startActivity(new Intent(context, WorkNotificationDetailActivity.class).putExtra("workId", workId).putExtra("classId", classId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("作业通知");
        // leftBtn finishes the activity, returning to the screen that started it.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
