/*
 * Fills an inner horizontal LinearLayout with one TextView per TrainCalendarInfo, each a seventh
 * of the screen width so that seven days fit at once. A tab's index matches a page index: a tap
 * sets the pager's item, and each page selection recolours the tabs and scrolls to centre the
 * chosen one. setTabList and setViewPager work in either order, since each highlights the pager's
 * current item when a pager is known.
 */
package com.ds.sm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.entity.TrainCalendarInfo;

import java.util.ArrayList;

/**
 * Scrollable strip of training days (weekday over date) tied to a ViewPager: a tap opens that
 * day's page and the current page's day is highlighted and kept in view.
 */
public class ViewPagerIndicator extends HorizontalScrollView {
    /**
     * Holds the tabs as the single child a HorizontalScrollView takes.
     */
    private final LinearLayout strip;
    private ViewPager pager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setTabList(ArrayList<TrainCalendarInfo> list) {
        strip.removeAllViews();
        // Uses the screen's width, not the view's: 1080 px gives tabs of 154 px.
        int w = getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            TrainCalendarInfo info = list.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(info.weekday + "\n" + info.date);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(index);
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Until a pager is attached, the first tab is highlighted.
        highlight(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Swipes and tab taps both end in onPageSelected, so the highlight follows either.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        highlight(pager.getCurrentItem());
    }

    private void highlight(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setTextColor(i == position ? 0xFFFFFFFF : 0xFF999999);
            // 0 means no background colour, so only the chosen tab is filled.
            tab.setBackgroundColor(i == position ? 0xFF1E90FF : 0);
        }
        // A position past the last tab only recolours, with no scroll.
        if (position < strip.getChildCount()) {
            final View tab = strip.getChildAt(position);
            // Posted so the scroll runs after layout has given newly added tabs their position and
            // width.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: left 616, width 154 and view 1080 give 616 - 463 = 153;
                    // HorizontalScrollView limits the target to its scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
