package net.cylalix.app.eyu.ui.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * An article of a studio (extras id, categoryId, groupId, uid, groupName).
 */
public class StudioArticleDetailActivity extends BaseActivity {

    public static void launchSelf(Context context, String id, String categoryId, String groupId, String uid,
                                  String groupName) {
        Intent intent = new Intent(context, StudioArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("uid", uid);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.article_detail_title);
    }
}
