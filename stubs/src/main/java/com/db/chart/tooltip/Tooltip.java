// Stand-in for WilliamChart (com.db.chart, matching version not served): a layout shown over a tapped point with its value.
package com.db.chart.tooltip;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Tooltip extends RelativeLayout {
    private final int valueId;

    public Tooltip(Context context, int layoutId, int valueId) {
        super(context);
        this.valueId = valueId;
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    public void prepare(Rect rect, float value) {
        View v = findViewById(valueId);
        if (v instanceof TextView) ((TextView) v).setText(new DecimalFormat().format(value));
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(0, rect.centerX() - getMeasuredWidth() / 2);
        lp.topMargin = Math.max(0, rect.top - getMeasuredHeight());
        setLayoutParams(lp);
    }
}
