/*
 * Shows either the number picker or the date picker from dialog_number_picker, depending on which.
 * The constructor seeds the visible picker from the value stored under birthday, height or weight.
 * OK hands the formatted choice to the PickerListener, and cancel calls onPickerDismissed.
 * setListener must be called before either button is pressed, since onClick calls the listener
 * with no null check.
 */
package com.ds.sm.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.ds.sm.R;
import com.ds.sm.util.DateUtil;
import com.ds.sm.util.ParseUtil;
import com.hyphenate.easeui.SPUtils;

import java.util.Locale;

/**
 * Picks a height (which 2, "175cm"), a weight (3, "70kg") or a birthday (4, "1990-05-03"),
 * starting from the stored one.
 */
public class NumberPickerDialog extends Dialog implements View.OnClickListener {
    private final int which;
    private final NumberPicker numberPicker;
    private final DatePicker datePicker;
    private PickerListener listener;

    public NumberPickerDialog(Activity activity, int which) {
        super(activity);
        this.which = which;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_number_picker);
        numberPicker = (NumberPicker) findViewById(R.id.picker_number);
        datePicker = (DatePicker) findViewById(R.id.picker_date);
        if (which == 4) {
            numberPicker.setVisibility(View.GONE);
            String b = DateUtil.normalize((String) SPUtils.get(activity, "birthday", ""));
            // The normalized birthday is applied only when it has eight characters, read as four
            // year, two month and two day digits; otherwise the picker keeps its default date.
            if (b.length() == 8) {
                // DatePicker months are zero-based, hence the minus one: 19900503 sets year 1990,
                // month 4, day 3.
                datePicker.updateDate(ParseUtil.toInt(b.substring(0, 4)), ParseUtil.toInt(b.substring(4, 6)) - 1,
                        ParseUtil.toInt(b.substring(6, 8)));
            }
        } else {
            datePicker.setVisibility(View.GONE);
            boolean height = which == 2;
            // Height runs from 100 to 250 and weight from 30 to 200; any which other than 2 or 4
            // is treated as weight.
            numberPicker.setMinValue(height ? 100 : 30);
            numberPicker.setMaxValue(height ? 250 : 200);
            int stored = ParseUtil.toInt((String) SPUtils.get(activity, height ? "height" : "weight", ""));
            // A stored value that parses to zero or less falls back to 170 for height or 60 for
            // weight.
            numberPicker.setValue(stored > 0 ? stored : height ? 170 : 60);
        }
        findViewById(R.id.picker_ok).setOnClickListener(this);
        findViewById(R.id.picker_cancel).setOnClickListener(this);
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_cancel) {
            listener.onPickerDismissed();
        } else if (which == 4) {
            // The month is shifted back to one-based, and each field is zero-padded.
            listener.onPickerResult(which, String.format(Locale.ROOT, "%04d-%02d-%02d", datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        } else {
            listener.onPickerResult(which, numberPicker.getValue() + (which == 2 ? "cm" : "kg"));
        }
    }
}
