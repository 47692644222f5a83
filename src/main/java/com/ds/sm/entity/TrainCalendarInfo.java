/*
 * One calendar cell: date, weekday and day markers such as istoday, all kept as strings.
 */
package com.ds.sm.entity;

public class TrainCalendarInfo {
	public String date;
	public String istoday;
	public String action_day;
	public String weekday;
	public String trainday;
}
