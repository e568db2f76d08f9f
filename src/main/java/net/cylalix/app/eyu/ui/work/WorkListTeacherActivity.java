package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * A teacher's practice list (the work tab's native_825 tile): opens and shows its title.
 */
public class WorkListTeacherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "练习");
    }
}
