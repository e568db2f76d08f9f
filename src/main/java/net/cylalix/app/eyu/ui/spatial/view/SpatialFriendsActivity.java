/*
 * Opens a titled screen for one person's posts: launch starts it with the person's id and name as
 * the extras "personId" and "name", and titleRes supplies the title string shown on the plain
 * title bar.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Context;
import android.content.Intent;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** A person's posts, extras personId and name. */
public class SpatialFriendsActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_dongtai;
    }

    public static void launch(Context context, String personId, String name) {
        context.startActivity(new Intent(context, SpatialFriendsActivity.class)
                .putExtra("personId", personId).putExtra("name", name));
    }
}
