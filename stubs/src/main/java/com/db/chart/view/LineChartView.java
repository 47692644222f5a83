// Stand-in for WilliamChart (com.db.chart, matching version not served): the line chart view.
package com.db.chart.view;

import android.content.Context;
import android.util.AttributeSet;

public class LineChartView extends ChartView {
    public LineChartView(Context context) { super(context); }

    public LineChartView(Context context, AttributeSet attrs) { super(context, attrs); }
}
