package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listeners for a refresh (when it is shown, or at once when it is shown already, if
 * setDoRefreshOnUIChanged) and for more rows when it is scrolled to its end (if it can and loads
 * more on its own), and for a refresh when a finger pulls it down from its top (unless setCanRefresh(false)).
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private boolean canLoadMore, canRefresh = true, autoLoadMore, moveToFirstItemAfterRefresh, doRefreshOnUIChanged;
    private boolean loading;
    private float pullFrom = -1;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean move) {
        moveToFirstItemAfterRefresh = move;
    }

    public void setDoRefreshOnUIChanged(boolean refresh) {
        doRefreshOnUIChanged = refresh;
        if (isAttachedToWindow()) {
            refreshIfAsked();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshIfAsked();
    }

    private void refreshIfAsked() {
        if (doRefreshOnUIChanged && refreshListener != null) {
            loading = true;
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullFrom = canScrollVertically(-1) ? -1 : ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullFrom >= 0 && !canScrollVertically(-1) && canRefresh && !loading
                && refreshListener != null && ev.getY() - pullFrom > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            loading = true;
            refreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onRefreshComplete() {
        loading = false;
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    /** The end of a refresh, with the words the screen gives it (not shown). */
    public void onRefreshComplete(String text) {
        onRefreshComplete();
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (canLoadMore && autoLoadMore && !loading && loadListener != null && total > 0 && first + visible >= total) {
            loading = true;
            loadListener.onLoad();
        }
    }
}
