package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * StickyNavLayout whose scroll distance the screen sets with setScroll.
 */
public class StickyNavLayout3 extends StickyNavLayout {
    public StickyNavLayout3(Context context) {
        super(context);
    }

    public StickyNavLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
