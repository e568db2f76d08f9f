/*
 * Screen opened with a PC guid and account credentials packed as intent extras. On creation it
 * shows the shared list layout with the auth title, and its back control finishes the activity.
 */
package com.cylalix.eschoolbag.mobclass.ui.authorize;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.ui.activity.BaseActivity;

/** Signs the PC with this guid in as the given account; opens with its title. */
public class AuthMainActivity extends BaseActivity {

    /**
     * Puts each argument under an extra of the same name; password and desPassword travel as plain
     * string extras in the Intent.
     */
    public static void launch(Activity a, String guid, String account, String password, String desPassword,
                              String userPlatformCode, String loginPlatformCode) {
        a.startActivity(new Intent(a, AuthMainActivity.class).putExtra("guid", guid).putExtra("account", account)
                .putExtra("password", password).putExtra("desPassword", desPassword)
                .putExtra("userPlatformCode", userPlatformCode).putExtra("loginPlatformCode", loginPlatformCode));
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobclass_list);
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.auth_title);
        // The tv_title and view_back ids must exist in activity_mobclass_list, since initView
        // looks them up without a null check.
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }
}
