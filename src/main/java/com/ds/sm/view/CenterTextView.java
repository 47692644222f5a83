/*
 * TextView whose constructors set centre gravity, so the text sits in the middle both across and
 * down. Because this runs after the XML attributes are applied, it replaces any gravity given
 * there.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose text is centred.
 */
public class CenterTextView extends TextView {
    public CenterTextView(Context context) {
        this(context, null);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
