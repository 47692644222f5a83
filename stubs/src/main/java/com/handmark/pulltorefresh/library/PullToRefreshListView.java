// Stand-in for Android-PullToRefresh (not served): pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context) { super(context); }

    public PullToRefreshListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView v = new ListView(context, attrs);
        v.setId(android.R.id.list);
        // the library's loading header stands at position 0 of the list; the app's item clicks allow for it
        v.addHeaderView(new FrameLayout(context), null, false);
        return v;
    }
}
