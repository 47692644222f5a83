package com.ds.sm.entity;

/**
 * All fields are strings, including money, so parse it before any arithmetic.
 */
public class MoneyInfo {
	public String money_id;
	//这个是主键
	public String money;
	//这个是money
	public String status;
	//这个是切换的状态
	public String punch_share_img;
	//这个是分享到切换头像的那里到
}
