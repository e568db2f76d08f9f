/*
 * Shows the about screen in the plain layout: the about title, then the app name followed by the
 * installed version name, with the left button closing the screen.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        ((TextView) findViewById(R.id.title)).setText(R.string.settings_about);
        String version = "";
        try {
            // If the package lookup throws, the error is only printed and the text becomes the app
            // name followed by a space.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.plain_text)).setText(getString(R.string.app_name) + " " + version);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
