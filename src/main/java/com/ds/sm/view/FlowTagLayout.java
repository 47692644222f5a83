/*
 * Wraps children into rows. onMeasure and onLayout both run place, which walks the visible
 * children left to right and starts a new row when the next child would pass the right padding
 * edge. The measuring pass measures each child and records widest. The layout pass reuses those
 * measured sizes and only positions the children, so onLayout relies on onMeasure having run first
 * with the same width.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) out left to right, wrapping to a new row when a row is full.
 */
public class FlowTagLayout extends ViewGroup {
    private final int gap;
    /**
     * Right edge, left padding included, of the furthest child in the last place pass; it becomes
     * the measured width when the width is unbounded.
     */
    private int widest;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, the wrap test never fires, so every tag lands in one row.
            width = Integer.MAX_VALUE;
        }
        int height = place(width, false);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widest + getPaddingRight() : width,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** Measures (or lays out) the children in rows and returns the total height. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowH = 0, right = width - getPaddingRight();
        widest = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            if (!layout) {
                measureChild(c, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            // The x > left test never wraps the first child of a row, so a child wider than the
            // row still gets a row of its own. Example with no padding, right 300, gap 8 and
            // children 120 wide: the first sits at 0, the second at 128 (ending at 248), and the
            // third would end at 376, so it starts row two.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowH + gap;
                rowH = 0;
            }
            if (layout) {
                c.layout(x, y, x + w, y + h);
            }
            widest = Math.max(widest, x + w);
            x += w + gap;
            rowH = Math.max(rowH, h);
        }
        // Height is the last row's top plus its tallest child plus the bottom padding; with no
        // visible children it is just the top and bottom padding.
        return y + rowH + getPaddingBottom();
    }
}
