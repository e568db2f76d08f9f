/*
 * An otherwise empty screen whose title bar, set up by TitleActionBar.plainScreen after the base
 * onCreate, shows the general-settings label.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The general settings: opens and shows its title.
 */
public class CommonSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "通用设置");
    }
}
