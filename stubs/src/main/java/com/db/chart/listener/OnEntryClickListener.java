// Stand-in for WilliamChart (com.db.chart, matching version not served): told which data point was tapped.
package com.db.chart.listener;

import android.graphics.Rect;

public interface OnEntryClickListener {
    void onClick(int setIndex, int entryIndex, Rect rect);
}
