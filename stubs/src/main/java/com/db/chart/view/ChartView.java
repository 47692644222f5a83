// Stand-in for WilliamChart (com.db.chart, matching version not served): draws the line sets on a Canvas, reports taps on points and shows tooltips.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.db.chart.animation.Animation;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends RelativeLayout {
    private final List<ChartSet> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderSpacing, minValue, maxValue;
    private boolean xAxis = true, yAxis = true, borderSet;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private int labelsColor = Color.BLACK;
    private OnEntryClickListener entryListener;

    public ChartView(Context context) { this(context, null); }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setBorderSpacing(float spacing) { borderSpacing = spacing; }

    public void setXAxis(boolean show) { xAxis = show; }

    public void setYAxis(boolean show) { yAxis = show; }

    public void setXLabels(AxisRenderer.LabelPosition position) { xLabels = position; }

    /**
     * Y labels are never drawn in this stub, so the position is dropped; WilliamChart draws them
     * where this asks.
     */
    public void setYLabels(AxisRenderer.LabelPosition position) {}

    public void setLabelsColor(int color) { labelsColor = color; }

    public void setTypeface(Typeface typeface) { paint.setTypeface(typeface); }

    public void setAxisBorderValues(float min, float max) {
        minValue = min;
        maxValue = max;
        borderSet = true;
    }

    public void addData(ChartSet set) { data.add(set); }

    public List<ChartSet> getData() { return data; }

    /**
     * The animation is ignored and the chart just redraws, unlike WilliamChart, which animates the
     * sets in with it.
     */
    public void show(Animation anim) { invalidate(); }

    public void setOnEntryClickListener(OnEntryClickListener listener) { entryListener = listener; }

    public void showTooltip(Tooltip tooltip, boolean correctPos) {
        if (tooltip.getParent() == null) addView(tooltip);
    }

    public void dismissAllTooltips() {
        for (int i = getChildCount() - 1; i >= 0; i--) if (getChildAt(i) instanceof Tooltip) removeViewAt(i);
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - (xLabels == AxisRenderer.LabelPosition.NONE ? 0 : paint.getTextSize() * 1.5f);
    }

    private float x(ChartSet set, int i) {
        float left = getPaddingLeft() + borderSpacing, right = getWidth() - getPaddingRight() - borderSpacing;
        return set.size() < 2 ? (left + right) / 2 : left + (right - left) * i / (set.size() - 1);
    }

    private float y(float v) {
        float min = minValue, max = maxValue;
        if (!borderSet) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (ChartSet s : data) for (float f : s.values) { min = Math.min(min, f); max = Math.max(max, f); }
        }
        float top = getPaddingTop() + borderSpacing, bottom = bottom();
        return max <= min ? bottom : bottom - (v - min) / (max - min) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(labelsColor);
        paint.setStrokeWidth(1);
        if (xAxis) canvas.drawLine(getPaddingLeft(), bottom(), getWidth() - getPaddingRight(), bottom(), paint);
        if (yAxis) canvas.drawLine(getPaddingLeft(), getPaddingTop(), getPaddingLeft(), bottom(), paint);
        for (ChartSet s : data) {
            LineSet set = (LineSet) s;
            Path path = new Path();
            for (int i = set.getBegin(); i < set.getEnd(); i++) {
                float px = x(set, i), py = y(set.values.get(i));
                if (i == set.getBegin()) path.moveTo(px, py);
                else if (!set.smooth) path.lineTo(px, py);
                else {
                    float qx = x(set, i - 1), qy = y(set.values.get(i - 1)), mx = (qx + px) / 2;
                    path.cubicTo(mx, qy, mx, py, px, py);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.thickness);
            canvas.drawPath(path, paint);
            for (int i = set.getBegin(); i < set.getEnd(); i++) {
                float px = x(set, i), py = y(set.values.get(i));
                if (set.dotsRadius > 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.dotsColor);
                    canvas.drawCircle(px, py, set.dotsRadius, paint);
                }
                if (set.dotsStrokeThickness > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(set.dotsStrokeColor);
                    paint.setStrokeWidth(set.dotsStrokeThickness);
                    canvas.drawCircle(px, py, set.dotsRadius, paint);
                }
                if (xLabels != AxisRenderer.LabelPosition.NONE && s == data.get(0)) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(labelsColor);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.labels.get(i), px, getHeight() - getPaddingBottom() - paint.getTextSize() / 3, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entryListener == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float touch = 24 * getResources().getDisplayMetrics().density;
            for (int s = 0; s < data.size(); s++) {
                ChartSet set = data.get(s);
                for (int i = set.getBegin(); i < set.getEnd(); i++) {
                    int px = (int) x(set, i), py = (int) y(set.values.get(i)), r = (int) touch / 2;
                    if (Math.abs(event.getX() - px) < touch && Math.abs(event.getY() - py) < touch) {
                        entryListener.onClick(s, i, new Rect(px - r, py - r, px + r, py + r));
                        return true;
                    }
                }
            }
        }
        return true;
    }
}
