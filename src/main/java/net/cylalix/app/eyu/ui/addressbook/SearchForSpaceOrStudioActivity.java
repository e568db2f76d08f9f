package net.cylalix.app.eyu.ui.addressbook;

import android.os.Bundle;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Searching personal spaces (extra "search_type" 0) or studios (1): opens and shows its title.
 */
public class SearchForSpaceOrStudioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleActionBar.plainScreen(this, getIntent().getIntExtra("search_type", 0) == 0 ? "搜索个人空间" : "搜索工作室");
    }
}
