package com.ds.sm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * Shown when goods were exchanged for gold coins: the success picture of ExChangeDialog with its own text.
 */
public class GoldsDuihDialog extends ExChangeDialog {
    public GoldsDuihDialog(Context context) {
        super(context, "1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.text)).setText(R.string.exchange_success);
    }
}
