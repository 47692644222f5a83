package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ring shown while there is no streak yet, with its cover running round.
 */
public class ProgressBarCover extends RoundProgressBar {

    public ProgressBarCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCoverAnimation(int speed, ImageView point) {
        progress = 0;
    }
}
