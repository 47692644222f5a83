package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ruler picker of TuneWheel whose initViewParam takes (value, max, min) in whole units.
 */
public class ScaleRulerView extends TuneWheel {
    public ScaleRulerView(Context context) {
        super(context);
    }

    public ScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViewParam(int defaultValue, int maxValue, int minValue) {
        setRange(defaultValue, minValue, maxValue, 1);
    }
}
