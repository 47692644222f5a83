/*
 * A LinearLayout that builds one equally weighted TextView per title in setHeadText and draws the
 * underline itself in dispatchDraw, after the children. The selected index links scroll, which
 * recolours the tabs and invalidates, to dispatchDraw, which reads it. A tap only reports its
 * index; the selection moves only when the caller then calls scroll.
 */
package com.ds.sm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of equal text tabs with an underline below the selected one. A tap reports the tab index
 * through SelectTab; scroll(position) moves the selection.
 */
public class SimpleViewPagerIndicator3 extends LinearLayout {
    public interface SelectTab {
        void OnSelectTabListener(int index);
    }

    private final Paint paint = new Paint();
    private SelectTab selectTab;
    /**
     * Index of the highlighted tab, kept across setHeadText so rebuilt tabs keep the same
     * selection; an index out of range draws no underline.
     */
    private int selected;

    public SimpleViewPagerIndicator3(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(0xFF1E90FF);
    }

    public void setSelectTabListener(SelectTab selectTab) {
        this.selectTab = selectTab;
    }

    public void setHeadText(List<String> titles) {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy per tab, so each click listener reports its own index rather than the
            // loop counter.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectTab != null) {
                        selectTab.OnSelectTabListener(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally, so four tabs each get a quarter of
            // it.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The new tabs start uncoloured, so the stored selection is applied again.
        scroll(selected);
    }

    public void scroll(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFF333333 : 0xFF999999);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards against an index left over from a longer title list or a negative one.
        if (selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            float h = 2 * getResources().getDisplayMetrics().density;
            // The underline covers the middle half of the tab and sits 2dp tall on the bottom
            // edge: a tab spanning 0 to 200 px gets a bar from 50 to 150.
            canvas.drawRect(tab.getLeft() + tab.getWidth() / 4f, getHeight() - h, tab.getRight() - tab.getWidth() / 4f, getHeight(), paint);
        }
    }
}
