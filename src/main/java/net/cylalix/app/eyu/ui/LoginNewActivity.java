package net.cylalix.app.eyu.ui;

import android.os.Bundle;

import net.cylalix.app.eyu.R;

/**
 * The login screen: account, password and the login button.
 */
public class LoginNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_view);
    }
}
