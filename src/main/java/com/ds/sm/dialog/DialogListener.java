package com.ds.sm.dialog;

/**
 * Receives the button a ConfirmDialog was closed with (1 confirm, 2 cancel); a screen overrides
 * the callback it uses.
 */
public interface DialogListener {
    default void onDialogClick(int which) {
    }

    default void onDialogAction(int action) {
    }

    default void onDialogButtonClick(int itemId) {
    }

    /** The pay and account screens' callback: 3 for confirm, 4 for cancel. */
    default void onDialogResult(int result) {
    }
}
