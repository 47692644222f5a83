/*
 * User profile record made only of string fields: identity, body data, company contact details,
 * vigor level and points, medal counts, linked service accounts and binding flags. It has no
 * logic, and every value, including height, weight and the is_ flags, is text that callers must
 * parse.
 */
package com.ds.sm.entity;

public class UserInfo {
	public String 		nickname;
	public String 		picture;
	public String 		realname;
	public String 		balance;
	public String 		vigor;

	public String 		gender;
	public String 		birthday;
	public String 		height;
	public String 		weight;
	public String 		super_admin;
	public String 		isCertifiedCompany;

	public String 		company_name;

	public String 		contact_address;	// 联系地址/
	public String 		contact_phone;		// 联系电话*
	public String 		company_email;		// 企业邮箱*
	public String 		detail_address;		// 详细地址/
	public String 		uflag;

	public String 		vigor_level;
	public String 		signature;			// 个性签名,
	public String 		recent_goal;		// 近期目标
	public String 		point;
	public String 		medal_num;			// 金牌数量
	/**
	 * It has the same comment as medal_num, but it is a separate field that is read and written
	 * independently.
	 */
	public String 		user_medal_num;		// 金牌数量
	/**
	 * This field and the next four each hold a value for one linked service; the class itself does
	 * not interpret them.
	 */
	public String 		runkeeper;
	public String 		xiaomi; 			//小米手环
	public String 		fitbit;
	public String 		codoon;
	public String 		garmin;
	public String 		fans;
	public String 		is_bind_phone;
	public String 		is_bind_weixin;
	public String 		ease_id;
	public String 		is_first_login;

	public String 		attention_num;
}
