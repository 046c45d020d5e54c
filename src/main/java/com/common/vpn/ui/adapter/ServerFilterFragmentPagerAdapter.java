/*
 * Serves a fixed list of fragments to a ViewPager by index. Count and items come straight from the
 * list passed in, held by reference, and item-position lookups defer to the FragmentPagerAdapter
 * default.
 */
package com.common.vpn.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ServerFilterFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    @Override
    public int getCount() { return fragments.size(); }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    protected ServerFilterFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
