/*
 * Drives a RotatePan's rotation property with an ObjectAnimator. rotate looks the pan up by id on
 * each call, animates from its current angle to a target built from the sector index and the pan's
 * getCount(), and calls the listener when the animation ends.
 */
package com.ds.sm.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ds.sm.R;

/**
 * Frame of the prize wheel around the RotatePan (id rotatePan) and the start button. rotate(position, ms)
 * spins the wheel several turns so that sector position stops under the pointer at the top, then
 * reports AnimationEndListener.endAnimation(position).
 */
public class LuckPanLayout extends RelativeLayout {
    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    private AnimationEndListener listener;

    public LuckPanLayout(Context context) {
        super(context);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    private RotatePan findPan() {
        // Searched from the root view, so the pan need not be a child of this layout.
        View v = getRootView().findViewById(R.id.rotatePan);
        return v instanceof RotatePan ? (RotatePan) v : null;
    }

    public void rotate(final int position, long duration) {
        RotatePan pan = findPan();
        // With no pan found, the listener is still told at once, so callers always get their end
        // callback.
        if (pan == null) {
            if (listener != null) {
                listener.endAnimation(position);
            }
            return;
        }
        // Taking the start angle mod 360 keeps the angle from growing over repeated spins; it
        // shows the same wedge position as the current rotation.
        float start = pan.getRotation() % 360;
        // Six full turns less the sector's offset. With 8 sectors, position 2 gives 2160 - 90 =
        // 2070 degrees, which comes to rest at 270.
        float end = 360 * 5 + 360 - position * 360f / pan.getCount();
        ObjectAnimator anim = ObjectAnimator.ofFloat(pan, "rotation", start, end);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.endAnimation(position);
                }
            }
        });
        anim.start();
    }
}
