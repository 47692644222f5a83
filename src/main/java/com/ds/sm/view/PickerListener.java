package com.ds.sm.view;

/**
 * The value chosen in a NumberPickerDialog, with the picker's kind, or its closing.
 */
public interface PickerListener {
    void onPickerResult(int which, String result);

    void onPickerDismissed();
}
