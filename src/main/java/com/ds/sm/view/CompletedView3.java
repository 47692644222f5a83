package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring progress of CompletedView that can show "done/total" (setSum) instead of the percentage.
 */
public class CompletedView3 extends CompletedView {
    public CompletedView3(Context context) {
        super(context);
    }

    public CompletedView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSum(int done, int total) {
        label = done + "/" + total;
        invalidate();
    }
}
