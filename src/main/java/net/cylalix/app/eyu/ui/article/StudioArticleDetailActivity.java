package net.cylalix.app.eyu.ui.article;

import android.content.Context;
import android.content.Intent;

/**
 * An article of a studio (extras id, categoryId, groupId, uid, groupName), shown as
 * ArticleDetailActivity shows an article: the one of extra "id".
 */
public class StudioArticleDetailActivity extends ArticleDetailActivity {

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
}
