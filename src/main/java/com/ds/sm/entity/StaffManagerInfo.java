/*
 * Staff record like StaffInfo, but it carries two team-membership string fields instead of a vigor
 * level, and it has no logic.
 */
package com.ds.sm.entity;

public class StaffManagerInfo {
	public String 		id;
	public String 		user_id;
	public String 		picture;
	public String 		nickname;
	public String 		realname;
	public String 		isCertifiedCompany;
	public String 		in_my_team;
	public String 		in_other_team;
}
