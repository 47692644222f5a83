/*
 * One reply: the author's details, content and date, plus the id and content of the reply it
 * answers.
 */
package com.ds.sm.entity;

public class ReplyInfo {
    public String reply_id;
	public String user_id;
	public String nickname;
	public String picture;
	public String content;
	public String reply_name;
	public String add_date;
	public String to_reply_id;
	public String to_reply_content;
	public String vigor_level;
	public String isCertifiedCompany;
}
