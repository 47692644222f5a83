/*
 * Adds nothing to CompletedView: both constructors pass straight to the parent, so all drawing and
 * state come from CompletedView.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring progress view, see CompletedView.
 */
public class CompletedView2 extends CompletedView {
    public CompletedView2(Context context) {
        super(context);
    }

    public CompletedView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
