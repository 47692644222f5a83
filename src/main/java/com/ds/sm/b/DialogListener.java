package com.ds.sm.b;

/**
 * The register wizard's name for dialog.DialogListener.
 */
public interface DialogListener extends com.ds.sm.dialog.DialogListener {
}
