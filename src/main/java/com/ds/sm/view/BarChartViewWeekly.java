/*
 * Draws one bar per value across equal horizontal slots, each scaled against the Y maximum, with
 * the matching X label under it. A finger lift is turned into the index and rounded value of the
 * bar under it. The setters replace the values, labels or maximum and request a redraw. onDraw and
 * onTouchEvent share the slot width from slot(), so the hit area matches the drawing.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Simple bar chart: one bar per value, scaled to the Y maximum, with its X label below.
 * A tap on a bar reports its index and (rounded) value.
 */
public class BarChartViewWeekly extends View {
    public interface onViewClick {
        void onClick(int pos, int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double[] values = new double[0];
    private String[] labels = new String[0];
    private double yMax;
    private onViewClick click;

    public BarChartViewWeekly(Context context) {
        this(context, null);
    }

    public BarChartViewWeekly(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setYMaxValue(double max) {
        yMax = max;
        invalidate();
    }

    public void setBarChartList(double[] list) {
        values = list == null ? new double[0] : list;
        invalidate();
    }

    public void setBarCharXData(String[] data) {
        labels = data == null ? new String[0] : data;
        invalidate();
    }

    public void setOnViewClick(onViewClick click) {
        this.click = click;
    }

    /**
     * Slot width is the view width divided by the bar count. With no values the whole width is one
     * slot, so there is no division by zero. For example, 700 px wide with 7 values gives 100 px
     * per slot.
     */
    private float slot() {
        return values.length == 0 ? getWidth() : (float) getWidth() / values.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bottom two text heights are kept for labels, and bars rise upward from chartH.
        float slot = slot(), text = paint.getTextSize(), chartH = getHeight() - text * 2;
        for (int i = 0; i < values.length; i++) {
            float cx = slot * i + slot / 2;
            // Values above yMax are clipped to full height, and with yMax at 0 or below every bar
            // has height 0. For example, value 30 with yMax 60 and chartH 200 gives a 100 px bar.
            float h = yMax > 0 ? (float) (Math.min(values[i], yMax) / yMax) * chartH : 0;
            paint.setColor(0xFF1E90FF);
            // Each bar is half a slot wide and centred in its slot.
            canvas.drawRect(cx - slot / 4, chartH - h, cx + slot / 4, chartH, paint);
            if (i < labels.length) {
                paint.setColor(0xFF999999);
                canvas.drawText(labels[i], cx, getHeight() - text / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && click != null && values.length > 0) {
            // The slot index is clamped to 0..values.length-1, so touches past either edge pick
            // the first or last bar. For example, x = 250 with 100 px slots selects bar 2.
            int i = Math.min(values.length - 1, Math.max(0, (int) (event.getX() / slot())));
            click.onClick(i, (int) Math.round(values[i]));
        }
        // Returns true for every event so the view keeps getting the gesture through to ACTION_UP.
        return true;
    }
}
