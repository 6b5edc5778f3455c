/*
 * Serves a fixed list of fragment instances to a ViewPager in list order. The list is held by
 * reference, not copied, so changing it after construction changes what getItem and getCount
 * return.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The harvest pager's pages, in list order.
 */
public class ModHarvestStyle5FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ModHarvestStyle5FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
