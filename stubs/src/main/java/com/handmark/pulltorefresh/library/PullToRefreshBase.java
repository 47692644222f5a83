// Stand-in for Android-PullToRefresh (not served): a LinearLayout holding the refreshable view; a drag past its top/bottom fires the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int slop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;
    private int pull;

    public PullToRefreshBase(Context context) { this(context, null); }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() { return refreshableView; }

    public final void setMode(Mode mode) { this.mode = mode; }

    public final Mode getMode() { return mode; }

    public final boolean isRefreshing() { return refreshing; }

    public final void onRefreshComplete() { refreshing = false; }

    public final void setOnRefreshListener(OnRefreshListener<T> l) { listener = l; }

    /**
     * Both listeners stay set and both fire on one release; the library keeps only the latest,
     * clearing the other whenever either one is set.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> l) { listener2 = l; }

    /** Children declared in the layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView == null || child == refreshableView) super.addView(child, index, params);
        else ((ViewGroup) refreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > slop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !refreshableView.canScrollVertically(-1)) pull = 1;
            else if (dy < -slop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && !refreshableView.canScrollVertically(1)) pull = -1;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pull == 0) return super.onTouchEvent(ev);
        // A release counts once the finger has moved more than twice the touch slop, and no
        // loading header is drawn; the library instead needs a pull past its loading header's
        // height.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && Math.abs(ev.getY() - downY) > 2 * slop) {
            refreshing = true;
            if (listener != null) listener.onRefresh(this);
            if (listener2 != null) {
                if (pull > 0) listener2.onPullDownToRefresh(this);
                else listener2.onPullUpToRefresh(this);
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) pull = 0;
        return true;
    }
}
