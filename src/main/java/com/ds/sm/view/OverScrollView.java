/*
 * Adds one helper to ScrollView: smoothScrollToTop animates the scroll position to offset (0, 0)
 * instead of jumping there.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that can glide back to its top.
 */
public class OverScrollView extends ScrollView {
    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothScrollToTop() {
        smoothScrollTo(0, 0);
    }
}
