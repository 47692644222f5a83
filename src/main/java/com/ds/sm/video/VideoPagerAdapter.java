/*
 * FragmentPagerAdapter backed by a fragment list the caller supplies: position i gives the list's
 * i-th fragment, and the page count is the list's size.
 */
package com.ds.sm.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The details page's two tabs (action list, finish log).
 */
class VideoPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    /**
     * The list reference is stored as it is, so later changes the caller makes to it show up in
     * getItem and getCount.
     */
    VideoPagerAdapter(VideoDetailsActivity activity, FragmentManager fm, ArrayList<Fragment> fragments) {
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
