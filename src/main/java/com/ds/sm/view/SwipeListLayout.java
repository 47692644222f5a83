/*
 * Uses a ViewDragHelper to drag only the second child horizontally, between 0 and minus the first
 * child's width, uncovering the first child, which onLayout pins to the right edge. On release the
 * row settles open if more than half the hidden width is uncovered and closed otherwise, through
 * setStatus, which also tells the listener. Smooth slides advance one helper step per frame from
 * computeScroll. Both children are read once after inflation, so the layout must be inflated with
 * at least two children.
 */
package com.ds.sm.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides left to uncover buttons. The first child holds the buttons (placed at the
 * right edge), the second child is the row itself, which the user drags.
 */
public class SwipeListLayout extends FrameLayout {
    public enum Status {Open, Close}

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper helper;
    private View hiddenView, itemView;
    /**
     * Remembered so a relayout keeps an open row open; every row starts closed.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the row can be grabbed; touches on the button view are not dragged.
                return child == itemView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within -hiddenWidth..0: with 160 px of buttons, a drag to -200 stops
                // at -160, and any move right stops at 0.
                return Math.max(-hiddenWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat horizontal motion as a drag of the row;
                // it is zero while the button view has no width yet.
                return hiddenWidth();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                    // Once a drag has begun, the parent list is kept from taking the gesture over
                    // as a vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Opens when more than half the hidden width is uncovered: with 160 px hidden,
                // left -90 gives 90 > 80 and opens, while left -80 closes.
                setStatus(-child.getLeft() > hiddenWidth() / 2 ? Status.Open : Status.Close, true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemView == null) {
            return;
        }
        int w = right - left;
        // Replaces FrameLayout's placement of the button child, pinning it to the right edge at
        // its measured size.
        hiddenView.layout(w - hiddenView.getMeasuredWidth(), 0, w, hiddenView.getMeasuredHeight());
        if (status == Status.Open) {
            // super.onLayout has put the row back at 0, so the open offset is applied again; it is
            // computed from the current left so the row lands exactly at -hiddenWidth.
            itemView.offsetLeftAndRight(-hiddenWidth() - itemView.getLeft());
        }
    }

    private int hiddenWidth() {
        return hiddenView == null ? 0 : hiddenView.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
        // Returns true so the rest of the gesture arrives here for the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one step and asks for another frame while it still
        // runs.
        if (helper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /** Opens or closes the row, sliding it when smooth is true. */
    public void setStatus(Status status, boolean smooth) {
        if (itemView == null) {
            return;
        }
        int target = status == Status.Open ? -hiddenWidth() : 0;
        // The start callbacks fire on every call, even when the row is already in that state.
        if (listener != null) {
            if (status == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        // smoothSlideViewTo returns false when no slide is needed; the direct offset then moves
        // the row there at once.
        if (smooth && helper.smoothSlideViewTo(itemView, target, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            itemView.offsetLeftAndRight(target - itemView.getLeft());
        }
        // onStatusChanged fires only on a real change, and at the start of the slide rather than
        // at its end.
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }
}
