/*
 * Holds the tabs in a list indexed by their position and keeps one current position, starting at
 * 0. addItem gives each tab the next position and a click listener that calls select. select moves
 * the selected state from the old tab to the new one and tells the listener. setCurrentItem takes
 * the same path, but posted to the view's queue.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation of the main screen: a row of BottomBarTabs, the first one selected at the start.
 * A tap on another tab reports onTabSelected(new, previous) and onTabUnselected(previous); a tap on
 * the current tab reports onTabReselected.
 */
public class BottomBar extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.getTabPosition());
            }
        });
        // The position is set before the tab is stored and equals its index in tabs, so select can
        // look tabs up by it. setTabPosition(0) also marks the first tab selected, which matches
        // currentPosition starting at 0.
        tab.setTabPosition(tabs.size());
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        return this;
    }

    private void select(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // The previous position is saved before currentPosition is overwritten, so both tabs'
        // states can be updated and both reported.
        int pre = currentPosition;
        currentPosition = position;
        tabs.get(pre).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            // The listener hears onTabSelected for the new tab before onTabUnselected for the old
            // one.
            listener.onTabSelected(position, pre);
            listener.onTabUnselected(pre);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(final int position) {
        if (position >= 0 && position < tabs.size()) {
            // Out-of-range positions are ignored. Posting means select, and any listener call,
            // runs later from the queue rather than inside setCurrentItem.
            post(new Runnable() {
                @Override
                public void run() {
                    select(position);
                }
            });
        }
    }
}
