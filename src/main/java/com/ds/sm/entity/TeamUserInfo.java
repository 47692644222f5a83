/*
 * Per-member team record of seven string fields that pairs identity data with a complete value and
 * its unit.
 */
package com.ds.sm.entity;

public class TeamUserInfo {
	public String 		user_id;
	public String 		picture;
	public String 		nickname;
	public String 		vigor_level;
	public String 		complete;
	public String 		unit;
	public String 		isCertifiedCompany;
}
