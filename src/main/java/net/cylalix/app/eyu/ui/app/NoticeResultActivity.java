package net.cylalix.app.eyu.ui.app;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The score notices of the work tab's native_822 tile: opens and shows its title.
 */
public class NoticeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "成绩通知");
    }
}
