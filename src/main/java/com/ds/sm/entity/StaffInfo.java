/*
 * Plain data holder for one staff member: seven public string fields, with no logic or defaults.
 */
package com.ds.sm.entity;

public class StaffInfo {
	public String 		id;
	public String 		user_id;
	public String 		picture;
	public String 		nickname;
	public String 		realname;
	public String 		vigor_level;
	public String 		isCertifiedCompany;
}
