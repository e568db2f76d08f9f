package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * The main screen with its five tabs: 消息, 班级, 工作, 通讯录, 我. A tap selects a tab and shows its
 * fragment; a tab without one shows its title.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** The 我 tab's badge, its second dot, and the count of pending link requests it adds. */
    public TextView meTipView;
    public View tipDot2;
    public int size;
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

    /** The fragment of a tab, or null where the tab shows its title only. */
    private Fragment createTabFragment(int tabId) {
        switch (tabId) {
            case R.id.tab_message:
                return null;
            case R.id.tab_class:
                return null;
            case R.id.tab_work:
                return null;
            case R.id.tab_contact:
                return null;
            case R.id.tab_me:
                return new net.cylalix.app.eyu.ui.tabspec.UserFragmentV6();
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
