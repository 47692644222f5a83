/*
 * Holds a single string ID field and has no behaviour.
 */
package com.ds.sm.entity;

public class TrainStar {
	public String ID;
}
