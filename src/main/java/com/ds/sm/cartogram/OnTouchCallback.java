package com.ds.sm.cartogram;

/**
 * Told which point of a ChartView was touched: its value and its index.
 */
public interface OnTouchCallback {
    void onLabelTouched(String value, int groupId);
}
