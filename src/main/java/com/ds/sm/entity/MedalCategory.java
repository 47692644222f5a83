/*
 * Pairs a medal category id with its display name.
 */
package com.ds.sm.entity;

public class MedalCategory {
	public String id;
	public String category_name;
}
