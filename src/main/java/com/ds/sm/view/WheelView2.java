/*
 * Draws three adapter items stacked around the current one, with the centre item in black and its
 * neighbours in gray, and turns a vertical drag into a change of selection. On touch-down the
 * start position and item are saved. Each move then works out the selection again from the total
 * drag distance divided by the row height, so rounding does not build up across moves.
 * setCurrentItem wraps the index round the ends in cyclic mode and clamps it otherwise, and it
 * does nothing while there is no adapter or no items. A listener, when set, hears the start and
 * end of each drag.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ds.sm.adapter.WheelAdapter;

/**
 * A wheel showing the items around the current one; a vertical drag moves the selection (round
 * the ends when cyclic), and the scroll listener hears the drag's start and end.
 */
public class WheelView2 extends View {
    /**
     * Three rows: onDraw uses the offsets -1 to 1 (integer 3/2 = 1), and onMeasure asks for three
     * row heights.
     */
    private static final int VISIBLE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnWheelScrollCallBackListener scrollListener;
    private boolean cyclic;
    private int currentItem;
    private float downY;
    private int downItem;

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16sp is converted to pixels for this display, so the row height from itemHeight scales
        // with the font.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnScrollListener(OnWheelScrollCallBackListener listener) {
        scrollListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // In cyclic mode the double modulo keeps negatives in range, e.g. -1 with count 5 gives
        // ((-1 % 5) + 5) % 5 = 4. Otherwise the index is clamped, e.g. 7 with count 5 gives 4.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        invalidate();
    }

    private int itemHeight() {
        // Row height is twice the text size in pixels, truncated to an int.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets the parent's height constraint override the three-row wish.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int h = itemHeight(), mid = getHeight() / 2, count = adapter.getItemsCount();
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Row i is centred at mid + i*h, and adding a third of the text size lowers the
            // baseline so the glyphs sit near that centre. E.g. with 32px text, h = 64 and a 192px
            // height (mid 96), the baselines fall near 42.7, 106.7 and 170.7.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, mid + i * h + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downItem = currentItem;
            if (scrollListener != null) {
                scrollListener.onScrollingStarted(this);
            }
            // Returning true on down is what makes the later MOVE and UP events arrive here.
            return true;
        case MotionEvent.ACTION_MOVE:
            // A drag upwards (y falling) gives a positive offset and moves to later items. E.g.
            // with h = 64, a drag up of 100px gives round(1.5625) = 2, so the selection becomes
            // downItem + 2.
            setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight()));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrollListener != null) {
                scrollListener.onScrollingFinished(this);
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
