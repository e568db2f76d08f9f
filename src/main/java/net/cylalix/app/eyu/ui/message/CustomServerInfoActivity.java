/*
 * Shows a screen with only the customer-service title. launchSelf is how other code opens it from
 * any Context.
 */
package net.cylalix.app.eyu.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * About the customer service: opens and shows its title.
 */
public class CustomServerInfoActivity extends BaseActivity {
    /**
     * Starts the screen with no extras, since it reads none.
     */
    public static void launchSelf(Context context) {
        Intent intent = new Intent(context, CustomServerInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "客服信息");
    }
}
