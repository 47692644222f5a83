/*
 * Declares a one-method callback that reports a clicked item as an untyped Object, together with
 * its position.
 */
package com.ds.sm.dialog;

public interface OnItemClickListener {

	public void onItemClick(Object obj, int position);
}
