/*
 * Clips the image to a rectangle with 10-pixel rounded corners, using the width and height saved
 * in onLayout. Until the first layout those fields are zero, so onDraw draws without clipping.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, clipPath is not supported on a hardware-accelerated canvas, so this view
        // draws in software there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views 10 pixels or less on either side are not clipped. With rx = 10 and width 8,
        // width-rx would be -2, and the path would cross itself.
        if (width > 10 && height > 10) {
        	int rx = 10;
        	Path path = new Path();
        	 //左上角  
            path.moveTo(rx,0);  
            //右上角  
            path.lineTo(width-rx, 0);  
            // Each quadTo uses the real corner as its control point. With width 100, the curve
            // runs from (90,0) through (100,0) toward (100,10).
            path.quadTo(width, 0, width, rx);  
            //右下角  
            path.lineTo(width, height-rx);  
            path.quadTo(width, height, width-rx, height);  
            //左下角  
            path.lineTo(rx, height);  
            path.quadTo(0, height, 0, height-rx);  
            //左上角  
            path.lineTo(0, rx);  
            path.quadTo(0, 0, rx, 0);  
            // The clip must be set before super.onDraw so that the image drawn by ImageView is
            // limited to the rounded path.
            canvas.clipPath(path);  
        }
        super.onDraw(canvas);
    }
}
