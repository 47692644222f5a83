/*
 * Message counts kept as strings: app messages, fans, replies and praise.
 */
package com.ds.sm.entity;

public class MsgNumInfo {
	public String app_msg_num;
	//红点是1
	public String fans_num;
	public String reply_num;
	//以下3个都是不展示的
	public String praise_num;
}
