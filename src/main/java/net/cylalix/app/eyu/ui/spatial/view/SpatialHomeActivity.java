package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The personal space: opens and shows its title.
 */
public class SpatialHomeActivity extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, SpatialHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "个人空间");
    }
}
