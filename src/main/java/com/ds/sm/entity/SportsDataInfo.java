/*
 * Plain holder of seven public string fields describing one sport's data, with no behaviour.
 */
package com.ds.sm.entity;

public class SportsDataInfo {
	public String sport_id;
	public String 		sport_num;
	public String 		item;
	public String 		unit;
	public String 		complete;
	public String 		v4_sport_icon;
	public String 		type;
}
