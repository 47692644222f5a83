package com.ds.sm.register;

import android.view.View;
import android.widget.NumberPicker;

import com.ds.sm.R;

/**
 * The weight step (kg), kept as "weight".
 */
class WeightStep extends NumberStep {

    WeightStep(RegisterActivity activity, View view) {
        super(activity, (NumberPicker) view.findViewById(R.id.reg_weight), "weight", 30, 200, 60);
    }
}
