package net.cylalix.app.eyu.ui.contact;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * The chat messages found by a search (extras "title", "key", "list"): opens and shows the chat's name.
 */
public class MessageHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, getIntent().getStringExtra("title"));
    }
}
