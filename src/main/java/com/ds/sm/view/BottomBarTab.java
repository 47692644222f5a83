/*
 * Vertical tab built by the three-argument constructor, with a 24dp icon above an 11sp title. Its
 * selected state sets the title colour and the view's own selected state. BottomBar assigns the
 * position through setTabPosition, which also selects the tab at position 0.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * One tab of BottomBar: icon above a title; the selected tab shows the selected text colour
 * (the icon drawable may react to the selected state).
 */
public class BottomBarTab extends LinearLayout {
    private ImageView icon;
    private TextView title;
    /**
     * Stays -1 until setTabPosition is called.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context) {
        this(context, null);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarTab(Context context, int iconRes, CharSequence text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
        title = new TextView(context);
        title.setText(text);
        title.setTextSize(11);
        addView(title);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // title is null for tabs made with the one- or two-argument constructors, and also before
        // the three-argument constructor creates it, so the colour update is skipped in those
        // cases.
        if (title != null) {
            title.setTextColor(getResources().getColor(selected ? R.color.tab_text_selected : R.color.tab_text_default));
        }
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 is selected here; any other position keeps whatever state it had.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
