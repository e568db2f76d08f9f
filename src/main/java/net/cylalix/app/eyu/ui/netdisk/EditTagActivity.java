/*
 * Opens a screen that only shows the 编辑标签 title in the plain title bar.
 */
package net.cylalix.app.eyu.ui.netdisk;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * 编辑标签: opens and shows its title.
 */
public class EditTagActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "编辑标签");
    }
}
