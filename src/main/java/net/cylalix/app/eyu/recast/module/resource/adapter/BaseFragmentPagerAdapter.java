/*
 * Serves ViewPager pages straight from a fixed list: position i shows fragments.get(i), and the
 * page count is the list's size.
 */
package net.cylalix.app.eyu.recast.module.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one fragment each. */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as given, so later changes to it change what getItem and getCount
        // return.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
