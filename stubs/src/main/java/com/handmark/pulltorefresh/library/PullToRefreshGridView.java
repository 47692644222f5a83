// Stand-in for Android-PullToRefresh (not served): pull-to-refresh around a GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    public PullToRefreshGridView(Context context) { super(context); }

    public PullToRefreshGridView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView v = new GridView(context, attrs);
        v.setId(android.R.id.list);
        return v;
    }
}
