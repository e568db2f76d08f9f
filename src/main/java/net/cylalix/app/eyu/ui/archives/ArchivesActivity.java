package net.cylalix.app.eyu.ui.archives;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The class's growth records (班级圈), from the work tab's native_820 tile: opens and shows its title.
 */
public class ArchivesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "成长档案");
    }
}
