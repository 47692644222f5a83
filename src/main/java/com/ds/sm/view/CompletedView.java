/*
 * Draws a full background circle, then a front arc that starts at the top and runs clockwise for
 * progress out of max. The centre shows the label field if it is set, or else the integer
 * percentage. The setters store a value and request a redraw; subclasses can set label directly.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a background circle, an arc for progress/max and the percentage (or a label) in the middle.
 */
public class CompletedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress, max = 100, backColor = 0xFFE0E0E0, frontColor = 0xFF1E90FF;
    protected String label;

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setProgressFrontColor(int color) {
        frontColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side but at least 4 px, and the oval is inset by
        // it so the ring stays inside the view. For example, a 120 px view gets a 10 px stroke.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(backColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(frontColor);
        // A start angle of -90 is twelve o'clock. Progress above max is capped at a full circle,
        // and a max of 0 or below draws no arc. For example, progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max > 0 ? 360f * Math.min(progress, max) / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(oval.height() / 4);
        // Integer division truncates the percentage, so 2 of 3 shows 66%. The text size is a
        // quarter of the oval height, and the baseline is lowered by a third of that size so the
        // text sits near the centre.
        canvas.drawText(label != null ? label : (max > 0 ? progress * 100 / max : 0) + "%",
                getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
