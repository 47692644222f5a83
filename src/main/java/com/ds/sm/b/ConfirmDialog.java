/*
 * Wraps the parent dialog for this package, with setListener forwarding to setDialogListener so
 * this package's DialogListener subtype can be passed.
 */
package com.ds.sm.b;

import android.app.Activity;

/**
 * The register wizard's name for dialog.ConfirmDialog.
 */
public class ConfirmDialog extends com.ds.sm.dialog.ConfirmDialog {

    public ConfirmDialog(Activity activity, int type, String message) {
        super(activity, type, message);
    }

    public void setListener(DialogListener listener) {
        setDialogListener(listener);
    }
}
