/*
 * Opens a screen titled 布置练习 through TitleActionBar.plainScreen; it reads no intent extras.
 */
package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Setting practice work: opens and shows its title.
 */
public class WorkArrangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "布置练习");
    }
}
