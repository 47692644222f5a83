/*
 * Subclass of CompletedView that adds nothing; it draws the same ring progress under another name.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring progress view, see CompletedView.
 */
public class CircleSeekBar extends CompletedView {
    public CircleSeekBar(Context context) {
        super(context);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
