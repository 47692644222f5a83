/*
 * Ranking entry for a user who finished training: ten string fields, with rank, complete and the
 * finish counts all stored as text.
 */
package com.ds.sm.entity;

public class TrainingFinishUser {
	public String 		user_id;
	public String 		picture;
	public String 		nickname;
	public String 		rank;
	public String 		complete;
	public String 		unit;
	public String 		finish_day;
	public String 		finish_times;
	public String 		vigor_level;
	public String 		isCertifiedCompany;
}
