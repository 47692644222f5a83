// Stand-in for WilliamChart (com.db.chart, matching version not served): a line series with its colours, dots and thickness.
package com.db.chart.model;

import android.graphics.Color;

/**
 * Setters here accept any value, and the array constructor ignores surplus values; the library
 * rejects negative thickness and mismatched arrays.
 */
public class LineSet extends ChartSet {
    public int color = Color.BLACK, dotsColor = Color.BLACK, dotsStrokeColor = Color.BLACK;
    public float thickness = 4, dotsRadius, dotsStrokeThickness;
    public boolean smooth;

    public LineSet() {}

    public LineSet(String[] labels, float[] values) {
        for (int i = 0; i < labels.length; i++) addEntry(labels[i], values[i]);
    }

    public void addPoint(String label, float value) { addEntry(label, value); }

    public LineSet setColor(int color) { this.color = color; return this; }

    public LineSet setDotsColor(int color) { dotsColor = color; return this; }

    public LineSet setDotsRadius(float radius) { dotsRadius = radius; return this; }

    public LineSet setDotsStrokeColor(int color) { dotsStrokeColor = color; return this; }

    public LineSet setDotsStrokeThickness(float thickness) { dotsStrokeThickness = thickness; return this; }

    public LineSet setThickness(float thickness) { this.thickness = thickness; return this; }

    public LineSet setSmooth(boolean smooth) { this.smooth = smooth; return this; }
}
