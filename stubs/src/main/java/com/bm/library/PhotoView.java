// Stand-in for PhotoView (com.bm.library, not served): an ImageView; enable() turns on pinch zoom.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Only pinch zoom, with no scale limits, is added by enable() here; the bm.library PhotoView also
 * drags, double-tap zooms and rotates.
 */
public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector detector;

    public PhotoView(Context context) { super(context); }

    public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void enable() {
        detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (detector == null) return super.onTouchEvent(event);
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
