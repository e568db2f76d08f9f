package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The wrong-answer book (extra "appTitle", the work tab's native_831 tile): opens and shows that title.
 */
public class ErrorNoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, getIntent().getStringExtra("appTitle"));
    }
}
