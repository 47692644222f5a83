/*
 * Single-field holder that wraps one string tag and has no other state or behaviour.
 */
package com.ds.sm.entity;

public class StepsTips {
	public String tag;
}
