package com.ds.sm.dialog;

import android.content.Context;

/**
 * Result of a gold-coin lottery: "1" shows the win, anything else the miss (see ExChangeDialog).
 */
public class GoldsDialog extends ExChangeDialog {
    public GoldsDialog(Context context, String value) {
        super(context, value);
    }
}
