package com.ds.sm.register;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ds.sm.R;

/**
 * One item of the stamina test: how many times it was done, as the item's video showed it.
 */
abstract class TestStep extends RegisterStep {
    protected final StaminaConclusionStep activity;
    private final EditText count;

    TestStep(StaminaConclusionStep activity, View view) {
        super(view);
        this.activity = activity;
        count = (EditText) view.findViewById(R.id.test_count);
    }

    String value() {
        return count.getText().toString().trim();
    }

    @Override
    public boolean isValid() {
        if (!value().matches("\\d+")) {
            Toast.makeText(activity, "请输入完成个数", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
