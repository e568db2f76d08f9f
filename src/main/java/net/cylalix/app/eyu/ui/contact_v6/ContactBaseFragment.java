package net.cylalix.app.eyu.ui.contact_v6;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;
import net.cylalix.app.eyu.ui.contact_v6.organize.DeptListFragment;

/**
 * A page of the contacts screens: the contacts tab's main page (tag 0), the friends to choose
 * from (tag 1), or a department of the organisation (its path of tabs).
 */
public class ContactBaseFragment extends BaseFragment {

    public static ContactBaseFragment newInstance(int tag) {
        return tag == 0 ? new ContactMainFragment() : new FriendChooseFragment();
    }

    public static ContactBaseFragment newInstance(ArrayList<TabBean> tabBeans) {
        DeptListFragment fragment = new DeptListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tabBeans", new ArrayList<>(tabBeans));
        fragment.setArguments(args);
        return fragment;
    }

    /** Redraws the page's rows after the choice changed. */
    public void refreshAdapter() {
    }

    public void onEvent(Object obj) {
    }

    public void nextPage(Class<?> page) {
        startActivity(new Intent(getActivity(), page));
    }

    public void showDialog() {
        ((BaseActivity) getActivity()).showDialog();
    }

    public void dismissdialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissdialog();
        }
    }
}
