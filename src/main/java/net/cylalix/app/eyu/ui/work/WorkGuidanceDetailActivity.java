/*
 * Shows the plain layout with the title 导学详情 and a back button that finishes the activity.
 * launchFromMessage puts only workId into the intent, and onCreate does not read it.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** A study guidance (extras "workId"): opens and shows its title. */
public class WorkGuidanceDetailActivity extends BaseActivity {

    public static void launchFromMessage(Context context, String workId) {
        context.startActivity(new Intent(context, WorkGuidanceDetailActivity.class).putExtra("workId", workId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("导学详情");
        // leftBtn finishes the activity, returning to the screen that started it.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
