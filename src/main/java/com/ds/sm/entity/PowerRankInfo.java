/*
 * A ranking row with user id, picture, nickname, total_power and company flag.
 */
package com.ds.sm.entity;

public class PowerRankInfo {
	public String user_id;
	public String picture;
	public String nickname;
	public String total_power;
	public String isCertifiedCompany;
}
