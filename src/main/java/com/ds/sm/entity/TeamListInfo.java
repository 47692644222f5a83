/*
 * Plain team list entry of eight string fields, in which counts, averages and flags such as
 * is_join are all stored as text.
 */
package com.ds.sm.entity;

public class TeamListInfo {
	public String 		team_id;
	public String 		team_name;
	public String 		team_users;
	public String 		team_review;
	public String 		is_join;
	public String 		avg_value;
	public String 		unit;
	public String 		label;
}
