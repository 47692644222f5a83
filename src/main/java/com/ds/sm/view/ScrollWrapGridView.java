/*
 * A GridView that measures itself at the full height of all its rows instead of scrolling, so it
 * can sit inside another scrolling container.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollWrapGridView extends GridView {

    public ScrollWrapGridView(Context context) {
        this(context, null);
    }
    
    public ScrollWrapGridView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public ScrollWrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid take as much height as its rows need. The size is
        // shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
