/*
 * Draws n equal pie sectors with alternating fills inside the largest circle centred in the view.
 * For each sector it rotates the canvas by i * sweep, so the label and picture are laid out once
 * at the top and land inside that sector. Each setter replaces the name array or image list (null
 * becomes empty) and invalidates; getCount decides n and therefore the sweep angle.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel face: equal sectors (six unless more names are set), sector 0 centred at the top and
 * the others clockwise, each with its prize name and picture. LuckPanLayout spins it.
 */
public class RotatePan extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused both as the wheel's bounds and as each picture's target rect, so it is reset to the
     * wheel's bounds after every picture.
     */
    private final RectF oval = new RectF();
    private List<Bitmap> images = new ArrayList<>();
    private String[] names = new String[0];

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCount() {
        // Never fewer than six sectors: 8 names and 3 images give 8 sectors of 45 degrees each.
        return Math.max(6, Math.max(names.length, images.size()));
    }

    public void setImages(List<Bitmap> images) {
        this.images = images == null ? new ArrayList<Bitmap>() : images;
        invalidate();
    }

    public void setStr(String[] names) {
        this.names = names == null ? new String[0] : names;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = getCount();
        float sweep = 360f / n, cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < n; i++) {
            paint.setColor(i % 2 == 0 ? 0xFFFFE0B2 : 0xFFFFF8E1);
            // Starting at -90 - sweep/2 centres sector i on the line rotated i * sweep from the
            // top; with sweep 60, sector 0 spans -120 to -60 degrees, around twelve o'clock.
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
            canvas.save();
            // The rotation is undone by the restore at the end of each loop, so every sector
            // rotates from the unrotated canvas.
            canvas.rotate(i * sweep, cx, cy);
            paint.setColor(0xFF8D6E63);
            if (i < names.length && names[i] != null) {
                canvas.drawText(names[i], cx, cy - r * 0.75f, paint);
            }
            Bitmap b = i < images.size() ? images.get(i) : null;
            if (b != null) {
                float s = r / 5;
                // The picture is a square of side 2r/5 whose top edge is 0.65r above the centre,
                // just below the label's baseline at 0.75r.
                oval.set(cx - s, cy - r * 0.65f, cx + s, cy - r * 0.65f + 2 * s);
                canvas.drawBitmap(b, null, oval, null);
                // Puts the wheel's bounds back so the next drawArc uses the full circle.
                oval.set(cx - r, cy - r, cx + r, cy + r);
            }
            canvas.restore();
        }
    }
}
