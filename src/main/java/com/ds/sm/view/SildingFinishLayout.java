package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page closed by a swipe to the right: a swipe over the touch view of more than a third of its
 * width tells the listener.
 */
public class SildingFinishLayout extends FrameLayout implements View.OnTouchListener {
    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private OnSildingFinishListener listener;
    private float downX;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    public void setTouchView(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() - downX > v.getWidth() / 3
                && listener != null) {
            listener.onSildingFinish();
        }
        return false;
    }
}
