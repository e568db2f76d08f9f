package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.view.View;

import net.cylalix.app.eyu.R;

/**
 * The main screen with its five tabs: 消息, 班级, 工作, 通讯录, 我. A tap selects a tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.tab_message, R.id.tab_class, R.id.tab_work, R.id.tab_contact, R.id.tab_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        onClick(findViewById(R.id.tab_message));
    }

    @Override
    public void onClick(View v) {
        for (int id : TABS) {
            findViewById(id).setSelected(id == v.getId());
        }
    }
}
