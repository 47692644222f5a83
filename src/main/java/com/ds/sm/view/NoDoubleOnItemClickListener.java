package com.ds.sm.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that drops a second click arriving within a second of the last one.
 */
public abstract class NoDoubleOnItemClickListener implements AdapterView.OnItemClickListener {
    private long lastClickTime;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > NoDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            NoDoubleOnItemClickListener(parent, view, position, id);
        }
    }

    protected abstract void NoDoubleOnItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
