package net.cylalix.app.eyu.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Linking a parent to a child, first step: opens and shows its title.
 */
public class BindChildStep1Activity extends BaseActivity {
    public static void launchSelf(Context context) {
        Intent intent = new Intent(context, BindChildStep1Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "关联孩子");
    }
}
