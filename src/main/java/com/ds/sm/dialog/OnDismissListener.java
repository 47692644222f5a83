/*
 * Declares a one-method callback that passes the listener an untyped Object on dismissal.
 */
package com.ds.sm.dialog;

public interface OnDismissListener {

    public void onDismiss(Object obj);
}
