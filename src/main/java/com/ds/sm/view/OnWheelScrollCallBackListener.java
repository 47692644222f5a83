package com.ds.sm.view;

/**
 * Told when a WheelView2 starts and stops being dragged.
 */
public interface OnWheelScrollCallBackListener {
    void onScrollingStarted(WheelView2 wheel);

    void onScrollingFinished(WheelView2 wheel);
}
