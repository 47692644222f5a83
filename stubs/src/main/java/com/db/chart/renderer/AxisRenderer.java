// Stand-in for WilliamChart (com.db.chart, matching version not served): axis label positions.
package com.db.chart.renderer;

public class AxisRenderer {
    public enum LabelPosition { NONE, OUTSIDE, INSIDE }
}
