// Stand-in for android-gif-drawable (native decoder, not usable here): an animated GIF drawable decoded by the platform's android.graphics.Movie.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class GifDrawable extends Drawable {
    private final Movie movie;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final long start = SystemClock.uptimeMillis();

    public GifDrawable(File file) throws IOException {
        if (!file.isFile()) throw new GifIOException("No such file: " + file);
        movie = Movie.decodeFile(file.getPath());
        if (movie == null || movie.width() <= 0) throw new GifIOException("Cannot decode GIF: " + file);
    }

    @Override
    public void draw(Canvas canvas) {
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
    public int getIntrinsicWidth() { return movie.width(); }

    @Override
    public int getIntrinsicHeight() { return movie.height(); }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
