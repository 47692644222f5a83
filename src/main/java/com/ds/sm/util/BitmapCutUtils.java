package com.ds.sm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Crops and rounds bitmaps for the share pictures.
 */
public class BitmapCutUtils {

    /** Centre square of the bitmap. */
    public static Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return ImageCrop(bitmap, size, size, isRecycled);
    }

    /** Centre part of the bitmap with the aspect ratio w:h, scaled to w x h. */
    public static Bitmap ImageCrop(Bitmap bitmap, int w, int h, boolean isRecycled) {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        int cw = bw, ch = (int) ((long) bw * h / w);
        if (ch > bh) {
            ch = bh;
            cw = (int) ((long) bh * w / h);
        }
        Bitmap part = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        Bitmap out = Bitmap.createScaledBitmap(part, w, h, true);
        if (isRecycled && bitmap != out && bitmap != part) {
            bitmap.recycle();
        }
        return out;
    }

    /** The bitmap scaled into a w x h oval (a circle when square). */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int w, int h) {
        return round(Bitmap.createScaledBitmap(bitmap, w, h, true), -1);
    }

    /** The bitmap with rounded corners of the given radius in pixels. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        return round(bitmap, pixels);
    }

    private static Bitmap round(Bitmap src, float radius) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        Canvas canvas = new Canvas(out);
        if (radius < 0) {
            canvas.drawOval(rect, paint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        return out;
    }
}
