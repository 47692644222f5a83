package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain Button used by the app's layouts (the original custom font is not in the repository).
 */
public class HondaButton extends Button {
    public HondaButton(Context context) {
        super(context);
    }

    public HondaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HondaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
