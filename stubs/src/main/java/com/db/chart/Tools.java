// Stand-in for WilliamChart (com.db.chart, matching version not served): unit helper.
package com.db.chart;

import android.content.res.Resources;

public class Tools {
    public static float fromDpToPx(float dp) { return dp * Resources.getSystem().getDisplayMetrics().density; }
}
