/*
 * Pairs a sport number with its item name, both as strings, with no logic.
 */
package com.ds.sm.entity;

public class UserSportItemInfo {
	public String 		sport_num;
	public String 		item;
}
