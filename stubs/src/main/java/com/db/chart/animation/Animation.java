// Stand-in for WilliamChart (com.db.chart, matching version not served): entry animation settings (the stand-in chart draws at once).
package com.db.chart.animation;

public class Animation {
    private int duration = 1000;

    public Animation setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
