package com.ds.sm.cartogram;

/**
 * What a ChartView draws: one line of earnings (the default), several, or a bill.
 */
public enum ChartType {
    BILL, EARNING, MULTI_EARNING
}
