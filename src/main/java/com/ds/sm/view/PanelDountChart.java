/*
 * fillCircle stores five values and invalidates the view. onDraw then paints, for each value, a
 * grey full-size wedge and a coloured wedge whose radius grows with the value. It ends by covering
 * the centre with a white disc to form the hole.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Donut of five equal sectors, one per fitness score (0-100); each sector is filled out to a
 * radius in proportion to its score.
 */
public class PanelDountChart extends View {
    private static final int[] COLORS = {0xFF4FC3F7, 0xFF81C784, 0xFFFFB74D, 0xFFE57373, 0xFFBA68C8};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts as five zeros, so before any fill only the grey wedges and the hole show.
     */
    private int[] values = new int[5];

    public PanelDountChart(Context context) {
        super(context);
    }

    public PanelDountChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fillCircle(int v1, int v2, int v3, int v4, int v5) {
        values = new int[]{v1, v2, v3, v4, v5};
        invalidate();
    }

    /** The older screens' name for fillCircle. */
    public void setValues(int v1, int v2, int v3, int v4, int v5) {
        fillCircle(v1, v2, v3, v4, v5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), hole = r / 3;
        for (int i = 0; i < 5; i++) {
            // Scores are clamped to 0-100 and mapped from the hole's edge to the outer radius.
            // With r 90 and hole 30, a score of 50 gives 30 + 60 * 0.5 = 60.
            float radius = hole + (r - hole) * Math.max(0, Math.min(100, values[i])) / 100f;
            paint.setColor(0xFFEEEEEE);
            oval.set(cx - r, cy - r, cx + r, cy + r);
            // Each wedge spans 70 of its 72 degrees, leaving 2-degree gaps; the -90 start puts the
            // first wedge at twelve o'clock, and the rest follow clockwise.
            canvas.drawArc(oval, i * 72 - 90, 70, true, paint);
            paint.setColor(COLORS[i]);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, i * 72 - 90, 70, true, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, paint);
    }
}
