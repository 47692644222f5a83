/*
 * Moves all children together with scrollTo, between 0 and range(), which is the setScroll value
 * or else the first child's height. onMeasure gives the pager the layout's height minus the
 * indicator, so at full scroll the indicator and pager exactly fill the view.
 * onInterceptTouchEvent takes a vertical drag from the children only when the layout itself can
 * move: upward while not fully scrolled, or downward while scrolled and nothing inside the pager
 * can scroll up. onTouchEvent then follows the finger and reports the end of the drag. If the two
 * ids are not in the inflated layout, indicator and content stay null and the checks that use them
 * are skipped.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ds.sm.R;

/**
 * Vertical layout of a top view, a tab indicator (id_stickynavlayout_indicator) and a pager
 * (id_stickynavlayout_viewpager). Dragging up first scrolls the top view away until the indicator
 * sticks at the top; dragging down brings it back once the page content is at its own top.
 * The listener hears the end of each such drag (callers read getScrollY()).
 */
public class StickyNavLayout extends LinearLayout {
    public interface OnTouchStickyNavLayoutListener {
        void OnSelectListener(int viewId);
    }

    private final int touchSlop;
    private OnTouchStickyNavLayoutListener listener;
    private View indicator, content;
    /**
     * -1 means unset, in which case range() falls back to the first child's height.
     */
    private int maxScroll = -1;
    private float lastY, downY;
    /**
     * Set by interception or by a move in onTouchEvent and cleared on up or cancel; it decides
     * whether the listener is told when the gesture ends.
     */
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnTouchStickyNavLayoutListener listener) {
        this.listener = listener;
    }

    /** Fixes how far the top part scrolls away (by default the height of the first child). */
    public void setScroll(int distance) {
        maxScroll = distance;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator = findViewById(R.id.id_stickynavlayout_indicator);
        // Looked up once after inflation; both are null when their ids are absent.
        content = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only when the pager is a direct child and the parent imposes a height; under an
        // UNSPECIFIED parent the normal measure stands.
        if (content != null && content.getParent() == this && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int h = getMeasuredHeight() - (indicator == null ? 0 : indicator.getMeasuredHeight());
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Example: layout 1000 px with a 100 px indicator gives the pager 900 px.
            lp.height = Math.max(0, h);
            // The second pass, with an unspecified height, lets the children together be taller
            // than the layout, which leaves room to scroll; the layout's own height is then set
            // back to the given size.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    private int range() {
        if (maxScroll >= 0) {
            return maxScroll;
        }
        // The first child counts only when it is neither the indicator nor the pager; otherwise
        // nothing scrolls away.
        return getChildCount() > 0 && getChildAt(0) != indicator && getChildAt(0) != content ? getChildAt(0).getHeight() : 0;
    }

    /**
     * True if v, or any visible view inside it, can still scroll toward its top, so a downward
     * drag goes to the page's list first.
     */
    private static boolean canScrollUp(View v) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScrollUp(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downY stays fixed for the slop test during the whole gesture; lastY follows each
                // event for the incremental deltas.
                lastY = downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative dy means the finger moved up, which scrolls the top part away.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < range())
                        || (dy > 0 && getScrollY() > 0 && (content == null || !canScrollUp(content))))) {
                    dragging = true;
                    // Resets lastY here so the first move in onTouchEvent does not jump by the
                    // slop distance.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Returning true on DOWN keeps the rest of the gesture when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger movement is subtracted, so moving up raises scrollY, clamped to
                // 0..range(). Example: scrollY 100, finger up 30 gives 130, then capped at
                // range().
                scrollTo(0, (int) Math.max(0, Math.min(range(), getScrollY() - (ev.getY() - lastY))));
                lastY = ev.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) {
                    // Reports this layout's own id; the listener reads the resulting position from
                    // getScrollY().
                    listener.OnSelectListener(getId());
                }
                dragging = false;
                break;
        }
        return true;
    }
}
