/*
 * Holds a single string ID and nothing more, with no methods or defaults.
 */
package com.ds.sm.entity;

public class WeightHistory {
	public String ID;
}
