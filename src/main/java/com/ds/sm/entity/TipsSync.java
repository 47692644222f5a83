/*
 * Record of thirteen string fields that combines the session totals also found in SynInfo with
 * sport fields such as item, sport_num and the icons; unlike SynInfo, it is not Serializable.
 */
package com.ds.sm.entity;

public class TipsSync {
	public String  source;
	public String 	total_time;
	public String	total_length;
	public String 	total_cal;
	public String 	item;
	public String 	sport_num;
	public String 	id;
	public String 	name;
	public String 	sport_id;
	public String 	upload_time;
	public String 	v4_sport_icon;
	public String 	v4_small_icon;
	public String 	vigor;

}
