package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A column of two children: a top panel and the content under it. A drag up on the content closes
 * the top panel, a drag down opens it again once nothing under the finger can scroll further up;
 * the listener hears the panel's share shown (1 open, 0 closed). Set up with
 * DragTopLayout.from(ctx).open().listener(l).setup(layout).
 */
public class DragTopLayout extends LinearLayout {

    public interface PanelListener {
        void onSliding(float ratio);
    }

    private PanelListener listener;
    private float downY;
    private final int slop;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static Builder from(Context context) {
        return new Builder();
    }

    public void openTopView(boolean anim) {
        getChildAt(0).setVisibility(VISIBLE);
        if (listener != null) {
            listener.onSliding(1);
        }
    }

    public void closeTopView(boolean anim) {
        getChildAt(0).setVisibility(GONE);
        if (listener != null) {
            listener.onSliding(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            boolean open = getChildAt(0).getVisibility() == VISIBLE;
            if (open && dy < -slop) {
                closeTopView(true);
                return true;
            }
            if (!open && dy > slop && !canScrollUp(this, ev.getX(), ev.getY())) {
                openTopView(true);
                return true;
            }
        }
        return false;
    }

    /** Whether a view under (x, y) of this group can still scroll up. */
    private static boolean canScrollUp(View v, float x, float y) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.isShown() && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()
                        && canScrollUp(c, x - c.getLeft() + c.getScrollX(), y - c.getTop() + c.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Builder {
        private boolean open;
        private PanelListener listener;

        public Builder open() {
            open = true;
            return this;
        }

        public Builder listener(PanelListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(DragTopLayout layout) {
            layout.listener = listener;
            if (open) {
                layout.openTopView(false);
            } else {
                layout.closeTopView(false);
            }
        }
    }
}
