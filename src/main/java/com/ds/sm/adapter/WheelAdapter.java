package com.ds.sm.adapter;

import java.util.ArrayList;

/**
 * The items of a WheelView2 (the reminder's AM/PM, hour and minute wheels).
 */
public class WheelAdapter<T> {
    private final ArrayList<T> items;

    public WheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return index < 0 || index >= items.size() ? "" : String.valueOf(items.get(index));
    }
}
