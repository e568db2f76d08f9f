/*
 * Shows one score notice passed in by launchSelf. launchSelf stores the AppResultScore under the
 * "appResultScore" extra, and onCreate reads it back from the same key to set the title, using an
 * empty title when the extra is absent. The left button only closes the screen.
 */
package net.cylalix.app.eyu.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppResultScore;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * A score notice's page (extra "appResultScore", an AppResultScore): shows its title.
 */
public class ResultDetailActivity extends BaseActivity {

    /**
     * The extra key here must match the one onCreate reads back.
     */
    public static void launchSelf(Context context, AppResultScore item) {
        Intent intent = new Intent(context, ResultDetailActivity.class);
        intent.putExtra("appResultScore", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        // With no extra this is null, and the next line then shows an empty title instead of
        // failing.
        AppResultScore item = (AppResultScore) getIntent().getSerializableExtra("appResultScore");
        ((TextView) findViewById(R.id.title)).setText(item == null ? "" : item.getTitle());
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
