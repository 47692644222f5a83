package com.ds.sm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that shows its neighbour pages at the sides (it does not clip them); the parent
 * forwards touches from the side areas to it.
 */
public class ClipViewPager extends ViewPager {
    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
