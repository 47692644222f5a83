// Stand-in for WilliamChart (com.db.chart, matching version not served): a labelled series of values, drawn from begin to end.
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartSet {
    public final List<String> labels = new ArrayList<>();
    public final List<Float> values = new ArrayList<>();
    private int begin;
    private int end = -1;

    protected void addEntry(String label, float value) {
        labels.add(label);
        values.add(value);
    }

    public int size() { return values.size(); }

    public int getBegin() { return begin; }

    public int getEnd() { return end < 0 ? size() : Math.min(end, size()); }

    public ChartSet beginAt(int index) { begin = index; return this; }

    public ChartSet endAt(int index) { end = index; return this; }
}
