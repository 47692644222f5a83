/*
 * Extends ListView with a header: a FrameLayout that wraps a full-size ImageView and is added to
 * the list as a header row. While the list sits at its top, touch moves grow the header's layout
 * height by half the finger travel. On release the header snaps back to the height given to
 * setHeaderViewSize, and onReload is called if the header had stretched past a quarter more than
 * that height. The view registers itself as its own scroll listener and passes scroll events on to
 * the caller's listener. It uses the same callback to call onLoadMore once per load, until
 * setLoadFinish clears the loading flag.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView with a picture header that stretches when the list is pulled down at its top.
 * Callers fill getHeaderView() / getHeaderContainer(), size it with setHeaderViewSize and add it
 * with setHeaderView(). Scrolling to the end asks the listener for more rows until setLoadFinish(true);
 * releasing a long pull asks it to reload.
 */
public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {
    public interface PullToZoomListViewListener {
        void onReload();

        void onLoadMore();
    }

    private final FrameLayout headerContainer;
    private final ImageView headerView;
    private PullToZoomListViewListener listener;
    /**
     * The caller's listener: the list's own scroll-listener slot always holds this view, so the
     * override below stores the caller's listener here and onScroll forwards to it.
     */
    private OnScrollListener scrollListener;
    /**
     * Resting header height. It stays zero until setHeaderViewSize runs, and while it is zero both
     * stretching and the release handling are off.
     */
    private int headerHeight;
    /**
     * Y of the previous touch event, or -1 between gestures, so the first MOVE after a release
     * only records a position.
     */
    private float lastY = -1;
    /**
     * loading stops onLoadMore from firing again while a load is in flight; loadFinish blocks it
     * until it is set false.
     */
    private boolean loadFinish, loading;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        headerView = new ImageView(context);
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(-1, -1));
        // Calls super directly because the override below only stores the caller's listener;
        // without this line onScroll here would never run.
        super.setOnScrollListener(this);
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public FrameLayout getHeaderContainer() {
        return headerContainer;
    }

    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        // The container becomes a list row, so it needs AbsListView.LayoutParams.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(width, height));
    }

    public void setHeaderView() {
        addHeaderView(headerContainer);
    }

    /** True once every row is loaded; false lets the next scroll to the end ask for more. */
    public void setLoadFinish(boolean finish) {
        loadFinish = finish;
        // Clearing loading here also makes setLoadFinish(false) the way to report that a page
        // arrived and allow the next onLoadMore.
        loading = false;
    }

    public void setPullToZoomListViewListener(PullToZoomListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visible, total);
        }
        // Fires once the last row is visible; total counts header rows too, and total > 0 skips an
        // empty list. Example: first 10, visible 5, total 15 gives 15 >= 15, so it loads.
        if (listener != null && !loadFinish && !loading && total > 0 && first + visible >= total) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Stretches only when an earlier sample exists, the header size is set, and the
                // header row is the first visible item and is not scrolled partly off the top.
                if (lastY >= 0 && lp != null && headerHeight > 0 && getFirstVisiblePosition() == 0
                        && headerContainer.getTop() >= 0) {
                    // Adds half the finger movement and never goes below the resting height.
                    // Example: resting 300, current 300, finger down 40 gives 320; then finger up
                    // 100 gives max(300, 270) = 300.
                    int h = (int) Math.max(headerHeight, lp.height + (ev.getY() - lastY) / 2);
                    if (h != lp.height) {
                        lp.height = h;
                        headerContainer.setLayoutParams(lp);
                    }
                }
                // Updated on every MOVE, even when nothing stretches, so each delta is measured
                // from the latest event.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (lp != null && headerHeight > 0 && lp.height > headerHeight) {
                    // The threshold uses integer math: 300 * 5 / 4 = 375, so a release at 380
                    // reloads and one at 360 only snaps back.
                    if (listener != null && lp.height > headerHeight * 5 / 4) {
                        listener.onReload();
                    }
                    lp.height = headerHeight;
                    headerContainer.setLayoutParams(lp);
                }
                break;
        }
        // Always passes the event to ListView, so normal scrolling and clicks go on during a
        // stretch.
        return super.onTouchEvent(ev);
    }
}
