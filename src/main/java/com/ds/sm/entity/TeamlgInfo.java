/*
 * Holds an id, a name and three power-related counts, all kept as strings.
 */
package com.ds.sm.entity;

public class TeamlgInfo {
	public String id;
	public String name;
	public String power_num;
	public String today_power;
	public String total_power;
}
