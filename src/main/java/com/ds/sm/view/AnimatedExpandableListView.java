/*
 * ExpandableListView paired with an abstract adapter whose getChildView and getChildrenCount are
 * final and forward to getRealChildView and getRealChildrenCount, so subclasses supply children
 * only through those two methods. expandGroupWithAnimation hands straight to expandGroup and
 * returns its result. onMeasure gives the list a large bounded height when its parent leaves the
 * height open.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView used with an AnimatedExpandableListAdapter (child rows come from
 * getRealChildView / getRealChildrenCount). expandGroupWithAnimation opens a group.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In a scroll view (no height given) it measures all its rows, so it sits there at full height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size clear of the top two bits that MeasureSpec uses
        // for the mode, so the AT_MOST spec stays valid. EXACTLY and AT_MOST specs from the parent
        // pass through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos);
    }

    /**
     * Subclasses implement only the two abstract methods. The framework methods are final, so a
     * subclass cannot override them and skip the forwarding.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
