/*
 * Holds a real name and a payout account string.
 */
package com.ds.sm.entity;

public class PayAccount {
	public String realname;
	public String pay_account;
	//这个是支付宝的账号
	//这里的真实姓名是判断进入微信提现界面
}
