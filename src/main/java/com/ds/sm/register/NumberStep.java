package com.ds.sm.register;

import android.widget.NumberPicker;

import com.ds.sm.d.Prefs;

/**
 * A wizard step that picks one number, starting from the kept value, and keeps it under its key
 * when it is valid.
 */
abstract class NumberStep extends RegisterStep {
    private final RegisterActivity activity;
    private final NumberPicker picker;
    private final String key;

    NumberStep(RegisterActivity activity, NumberPicker picker, String key, int min, int max, int start) {
        super(picker);
        this.activity = activity;
        this.picker = picker;
        this.key = key;
        picker.setMinValue(min);
        picker.setMaxValue(max);
        int kept;
        try {
            kept = Integer.parseInt(Prefs.getString(activity, key, ""));
        } catch (NumberFormatException e) {
            kept = start;
        }
        picker.setValue(kept >= min && kept <= max ? kept : start);
    }

    int value() {
        return picker.getValue();
    }

    @Override
    public boolean isValid() {
        Prefs.putString(activity, key, String.valueOf(picker.getValue()));
        return true;
    }
}
