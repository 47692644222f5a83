package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView used by the app's layouts (the original custom font is not in the repository).
 */
public class HondaTextView extends TextView {
    public HondaTextView(Context context) {
        super(context);
    }

    public HondaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HondaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
