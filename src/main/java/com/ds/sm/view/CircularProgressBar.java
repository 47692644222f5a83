/*
 * Subclass of CompletedView with no changes of its own; it draws the same ring progress and
 * percentage under another name.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring progress view, see CompletedView.
 */
public class CircularProgressBar extends CompletedView {
    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
