package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows hold a right-hand part of getRightViewWidth() pixels.
 */
public class SwipeListView extends ListView {
    private final int rightViewWidth;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }
}
