package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.ui.MessageFragment;
import net.cylalix.app.eyu.tim.timApp.utils.MessageCentre;

/**
 * The main screen with its five tabs: 消息, 班级, 工作, 通讯录, 我. A tap selects a tab and shows its
 * fragment; a tab without one shows its title.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.tab_message, R.id.tab_class, R.id.tab_work, R.id.tab_contact, R.id.tab_me};
    /** The discussion id of a class-message row that marks the table, not a discussion (lists leave it out). */
    public static final String DB_FLAG = "DB_FLAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        onClick(findViewById(R.id.tab_message));
    }

    /** Dims (VISIBLE) or undims (GONE) the screen while a popup shows above it. */
    public void setLayerVisible(int visibility) {
        findViewById(R.id.main_layer).setVisibility(visibility);
    }

    /** The fragment of a tab, or null where the tab shows its title only. */
    private Fragment createTabFragment(int tabId) {
        switch (tabId) {
            case R.id.tab_message:
                MessageCentre.start();
                return new MessageFragment();
            case R.id.tab_class:
                return null;
            case R.id.tab_work:
                return null;
            case R.id.tab_contact:
                return null;
            case R.id.tab_me:
                return null;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int id : TABS) {
            findViewById(id).setSelected(id == v.getId());
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
            if (id == v.getId() && fragment == null) {
                fragment = createTabFragment(id);
                if (fragment != null) {
                    transaction.add(R.id.main_content, fragment, String.valueOf(id));
                }
            } else if (fragment != null) {
                if (id == v.getId()) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
        TextView title = (TextView) findViewById(R.id.main_tab_title);
        title.setText(((TextView) v).getText());
        title.setVisibility(getSupportFragmentManager().findFragmentByTag(String.valueOf(v.getId())) == null
                ? View.VISIBLE : View.GONE);
    }
}
