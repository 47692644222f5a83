/*
 * Plain holder of four string fields for a plan; every value, including free, is kept as text.
 */
package com.ds.sm.entity;

public class StationPlanInfo {
	public String		id;
	public String		free;
	public String		cover;
	public String		plan_name;
}
