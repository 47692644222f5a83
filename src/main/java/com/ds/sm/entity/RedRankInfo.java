/*
 * A money ranking row: the user's display fields, total_money and the date added.
 */
package com.ds.sm.entity;

public class RedRankInfo {
	public String user_id;
	public String picture;
	public String nickname;
	public String total_money;
	public String add_date;
	public String isCertifiedCompany;
}
