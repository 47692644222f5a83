/*
 * Feeds a ViewPager from a fixed list of fragments: page i is the fragment at index i, and the
 * page count is the list size. FragmentPagerAdapter keeps the fragments it creates in the manager,
 * so getItem is asked for a page only when that page has no fragment yet.
 */
package com.ds.sm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, one page each.
 */
public class TabNavigationAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public TabNavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
