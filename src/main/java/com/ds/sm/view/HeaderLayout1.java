package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title bar of HeaderLayout whose right text tab (id header_tv_flag) callers fill themselves.
 */
public class HeaderLayout1 extends HeaderLayout {
    public HeaderLayout1(Context context) {
        super(context);
    }

    public HeaderLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getRightTab() {
        return rightView;
    }
}
