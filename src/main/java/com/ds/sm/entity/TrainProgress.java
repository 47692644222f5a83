/*
 * Wraps one boolean flag that starts false until a caller sets it.
 */
package com.ds.sm.entity;

public class TrainProgress {
	public boolean bool = false;
}
