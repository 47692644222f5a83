/*
 * Holds one review string and nothing else, with no defaults or logic.
 */
package com.ds.sm.entity;

public class TeamReview {
	public String review;
}
