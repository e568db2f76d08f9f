/*
 * Inflates the settings rows into the plain-title layout's content area and wires two of them. The
 * password row opens ModifyPasswordActivity with the stored password, the session id and the
 * current user's person id and platform codes. The logout row clears the saved login state,
 * session and user file, then restarts the app at the login screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.content.Intent;
import android.view.View;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.ModifyPasswordActivity;
import net.cylalix.app.eyu.ui.PlainTitleActivity;

/** Settings: change the password, log out. */
public class SettingsActivity extends PlainTitleActivity {

    @Override
    protected int titleRes() {
        return R.string.user_setting;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing plain_content as the parent attaches the inflated rows to it directly.
        getLayoutInflater().inflate(R.layout.settings_rows, (android.view.ViewGroup) findViewById(R.id.plain_content));
        findViewById(R.id.settings_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read when the row is clicked, so the extras describe whoever is
                // signed in at that moment.
                JyUser user = EyuApplication.I.getJyUser();
                startActivity(new Intent(SettingsActivity.this, ModifyPasswordActivity.class)
                        .putExtra("oldpwd", EyuPreference.I().getPwd())
                        .putExtra("usessionid", EyuPreference.I().getString("usessionid", ""))
                        .putExtra("persionid", user.getPersonid())
                        .putExtra("loginPlatformCode", user.getLoginPlatformCode())
                        .putExtra("platformCode", user.getPlatformCode()));
            }
        });
        findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag, session id and saved user file are cleared before the restart,
                // so the login screen opens signed out.
                EyuPreference.I().setIfHasLogin(false);
                EyuPreference.I().putString("usessionid", "");
                EyuApplication.I.deleteFile("eyu.user");
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to a signed-in screen.
                startActivity(new Intent(SettingsActivity.this, LoginNewActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
