// Stand-in for Android-PullToRefresh (not served): pull-to-refresh around a ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context) { super(context); }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView v = new ScrollView(context, attrs);
        v.setId(View.NO_ID);
        return v;
    }

    public ScrollView getScrollView() { return getRefreshableView(); }
}
