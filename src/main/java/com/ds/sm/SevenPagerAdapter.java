/*
 * Serves the 7-minute page's tabs straight from the activity's fragments list, so the tab count
 * and each tab follow what that list holds.
 */
package com.ds.sm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The 7-minute page's two tabs.
 */
class SevenPagerAdapter extends FragmentPagerAdapter {
    private final SevenActivity activity;

    SevenPagerAdapter(SevenActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() minus 1, which matches the list's index.
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
