package com.cylalix.app.educloud;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The education cloud of the work tab's native_821 tile (extras userId, userName, userType, classId, className): opens and shows its title.
 */
public class EduCloudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, "教育云");
    }
}
