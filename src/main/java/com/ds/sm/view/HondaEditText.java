package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plain EditText used by the app's layouts (the original custom font is not in the repository).
 */
public class HondaEditText extends EditText {
    public HondaEditText(Context context) {
        super(context);
    }

    public HondaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HondaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
