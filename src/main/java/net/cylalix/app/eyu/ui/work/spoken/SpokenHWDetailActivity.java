/*
 * Shows a plain screen titled 口语作业 whose left button closes it. Two static launchers start it, one
 * from a message with the extra workId and one from a student's entry with workId and answerId.
 */
package net.cylalix.app.eyu.ui.work.spoken;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** A spoken homework (extras "workId", "answerId"): opens and shows its title. */
public class SpokenHWDetailActivity extends BaseActivity {

    public static void launchFromMessage(Context context, String workId) {
        context.startActivity(new Intent(context, SpokenHWDetailActivity.class).putExtra("workId", workId));
    }

    public static void launchFromStudent(BaseActivity activity, JyUser user, String workId, String answerId) {
        activity.startActivity(new Intent(activity, SpokenHWDetailActivity.class).putExtra("workId", workId).putExtra("answerId", answerId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because title and leftBtn
        // are looked up in it.
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText("口语作业");
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen returns to the one that started it.
                finish();
            }
        });
    }
}
