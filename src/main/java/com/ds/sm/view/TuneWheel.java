/*
 * Keeps a fractional position, pos, between min and max in units, with units tick pixels (8dp)
 * apart on screen. A drag moves pos by the finger travel divided by tick. A fast release starts a
 * Scroller fling in pixel space, whose current x computeScroll converts back to units; a slow
 * release or the end of a fling snaps to the nearest whole unit. Every move goes through moveTo,
 * which clamps, rounds to value, and notifies only when the rounded value changes. onDraw draws
 * only the ticks near the centre, with long ticks and labels every ten units.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * Horizontal ruler picker: the user drags or flings the scale under a fixed centre line.
 * Values are whole units; initViewParam(value, max, 2) treats a unit as a tenth (labels value/10),
 * initViewParam(value, max, 10) as a whole.
 */
public class TuneWheel extends View {
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    /**
     * Accepted as the third argument of initViewParam.
     */
    public static final int MOD_TYPE_HALF = 2, MOD_TYPE_ONE = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final float tick;
    private VelocityTracker tracker;
    private OnValueChangeListener listener;
    private float pos, lastX;
    /**
     * labelDivisor scales the drawn labels only; max is 100 until setRange runs.
     */
    private int value, min, max = 100, labelDivisor = 1;

    public TuneWheel(Context context) {
        this(context, null);
    }

    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        tick = 8 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void initViewParam(int defaultValue, int maxValue, int modType) {
        // HALF mode yields min 0 and divisor 10, so with value 655 the labels at units 650 and 660
        // read 65 and 66; any other modType yields divisor 1.
        setRange(defaultValue, 0, maxValue, modType == MOD_TYPE_HALF ? 10 : 1);
    }

    protected void setRange(int defaultValue, int minValue, int maxValue, int divisor) {
        min = minValue;
        // max is never below min, so the clamp in moveTo always has a valid range.
        max = Math.max(minValue, maxValue);
        labelDivisor = divisor;
        // Stops any running fling, so it cannot drag the new value away.
        scroller.forceFinished(true);
        moveTo(defaultValue);
    }

    /** The listener hears the value shown now, then each change. */
    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    private void moveTo(float p) {
        // Clamped first: with range 0..100, p = 104.3 becomes 100.
        pos = Math.max(min, Math.min(max, p));
        // Math.round rounds .5 upward, so 12.5 shows as 13.
        int v = Math.round(pos);
        if (v != value) {
            value = v;
            if (listener != null) {
                listener.onValueChange(v);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight();
        // Units visible on each side of the centre, plus a margin of two: width 400 px and tick 16
        // give 200 / 16 = 12, then 14.
        int span = (int) (cx / tick) + 2;
        paint.setColor(0xFF999999);
        paint.setStrokeWidth(2);
        for (int i = Math.max(min, (int) pos - span); i <= Math.min(max, (int) pos + span); i++) {
            // Unit i is drawn at its distance from pos, scaled by tick, from the centre line.
            float x = cx + (i - pos) * tick;
            // Tick lengths: half the height at multiples of 10, a third at multiples of 5, a fifth
            // otherwise.
            float len = i % 10 == 0 ? h / 2 : i % 5 == 0 ? h / 3 : h / 5;
            canvas.drawLine(x, 0, x, len, paint);
            if (i % 10 == 0) {
                // Integer division: with divisor 10, unit 650 is labelled 65.
                canvas.drawText(String.valueOf(i / labelDivisor), x, h / 2 + paint.getTextSize() + 4, paint);
            }
        }
        paint.setColor(0xFF1E90FF);
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, 0, cx, h * 0.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a parent such as a pager or list from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right lowers pos, so the scale follows the finger: with a 16 px
                // tick, 32 px to the right lowers pos by 2.
                moveTo(pos - (event.getX() - lastX) / tick);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int vx = (int) tracker.getXVelocity();
                tracker.recycle();
                tracker = null;
                // Velocity is in pixels per second; at 300 or below there is no fling, only a
                // snap.
                if (Math.abs(vx) > 300) {
                    // Works in pixels with the velocity negated, since a rightward fling must
                    // lower the value; the bounds are min and max converted to pixels.
                    scroller.fling((int) (pos * tick), 0, -vx, 0, (int) (min * tick), (int) (max * tick), 0, 0);
                    invalidate();
                } else {
                    moveTo(Math.round(pos));
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The Scroller's pixel offset is converted back to units, so the value follows the
            // fling.
            moveTo(scroller.getCurrX() / tick);
            if (scroller.isFinished()) {
                // Snaps to a whole unit once the fling stops.
                moveTo(Math.round(pos));
            }
        }
    }
}
