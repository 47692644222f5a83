/*
 * Relays each scroll offset change from ScrollView's onScrollChanged to a single
 * OnViewScrollListener, along with the view itself. A later setOnViewScrollListener replaces the
 * earlier listener, and passing null silences it.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to an OnViewScrollListener.
 */
public class ObserveScrollView extends ScrollView {
    public interface OnViewScrollListener {
        void onViewScrollChange(ObserveScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnViewScrollListener listener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the parent's handling, and only when one is set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onViewScrollChange(this, l, t, oldl, oldt);
        }
    }
}
