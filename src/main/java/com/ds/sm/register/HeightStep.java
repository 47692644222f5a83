package com.ds.sm.register;

import android.view.View;
import android.widget.NumberPicker;

import com.ds.sm.R;

/**
 * The height step (cm), kept as "height".
 */
class HeightStep extends NumberStep {

    HeightStep(RegisterActivity activity, View view) {
        super(activity, (NumberPicker) view.findViewById(R.id.reg_height), "height", 100, 250, 170);
    }
}
