package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A ring with a percentage and a text in its middle; here the text and the percentage kept.
 */
public class RoundProgressBar extends TextView {
    protected int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressWithText(int progress, ImageView point, String text) {
        this.progress = progress;
        setText(text);
    }
}
