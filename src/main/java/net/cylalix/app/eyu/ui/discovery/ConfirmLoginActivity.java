package net.cylalix.app.eyu.ui.discovery;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Confirms a login on another device that the user scanned (extras flag, baseUrl, picToken).
 */
public class ConfirmLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.confirm_login_title);
    }
}
