/*
 * Winner entry with date, prize and user identity, kept as six string fields.
 */
package com.ds.sm.entity;

public class WinnerInfo {
	public String 		add_date;
	public String 		nickname;
	public String 		prize;
	public String 		picture;
	public String 		user_id;
	public String 		isCertifiedCompany;
}
