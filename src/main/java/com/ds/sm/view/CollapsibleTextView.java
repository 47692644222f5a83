/*
 * Vertical layout with a description TextView and a toggle TextView below it. setDesc shows the
 * text in full and, after layout, counts its lines. If there are more than MAX_LINES, it shows the
 * toggle and cuts the text to MAX_LINES. A click on the toggle switches between the full and cut
 * text and changes the toggle's word to match.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * Description text cut to a few lines, with an expand / collapse toggle below when it is longer.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 4;
    private final TextView desc, toggle;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        desc = new TextView(context);
        desc.setTextColor(0xFF666666);
        addView(desc);
        toggle = new TextView(context);
        toggle.setTextColor(0xFF1E90FF);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(this);
        addView(toggle);
    }

    public void setDesc(CharSequence text, TextView.BufferType type) {
        desc.setText(text, type);
        expanded = false;
        // The line limit is lifted before counting, so getLineCount reports the full count and not
        // one left over from an earlier collapsed text.
        desc.setMaxLines(Integer.MAX_VALUE);
        // Posted because getLineCount needs the text laid out; before layout it returns 0.
        desc.post(new Runnable() {
            @Override
            public void run() {
                boolean longText = desc.getLineCount() > MAX_LINES;
                toggle.setVisibility(longText ? VISIBLE : GONE);
                // Text of 4 lines or fewer keeps unlimited lines and no toggle. For example, a
                // 6-line text shows 4 lines and the expand word.
                if (longText) {
                    update();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        update();
    }

    private void update() {
        desc.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        toggle.setText(expanded ? R.string.collapsible_collapse : R.string.collapsible_expand);
    }
}
