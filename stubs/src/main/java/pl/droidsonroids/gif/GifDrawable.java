// Stand-in for android-gif-drawable (native decoder, not usable here): an animated GIF drawable decoded by the platform's android.graphics.Movie;
// where Movie can't decode it, the picture's first frame (BitmapFactory) is shown still.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Plays the GIF through the platform Movie decoder, looping by the time since construction and
 * redrawing itself while visible.
 */
@SuppressWarnings("deprecation")
public class GifDrawable extends Drawable {
    private final Movie movie;
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final long start = SystemClock.uptimeMillis();

    public GifDrawable(File file) throws IOException {
        if (!file.isFile()) throw new GifIOException("No such file: " + file);
        Movie m = Movie.decodeFile(file.getPath());
        movie = m != null && m.width() > 0 ? m : null;
        // Non-GIF images still load here as a still bitmap, unlike the library, which throws for
        // data that is not a GIF.
        frame = movie == null ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (movie == null && frame == null) throw new GifIOException("Cannot decode GIF: " + file);
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
            return;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / (float) movie.width(), getBounds().height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (duration > 0 && isVisible()) invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() { return movie != null ? movie.width() : frame.getWidth(); }

    @Override
    public int getIntrinsicHeight() { return movie != null ? movie.height() : frame.getHeight(); }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    public void recycle() { if (frame != null) frame.recycle(); }
}
