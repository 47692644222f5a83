/*
 * Summary of one private-message conversation: the other user's id, nickname and picture, the
 * session key, message text, date and an unread count. Plain getters and setters move each value
 * in and out.
 */
package com.ds.sm.entity;

/**
 * 快速写 私信
 */
public class Letters {
	private String add_date;
	private String chat_session;
	/**
	 * content and letter_content are separate fields, and neither setter changes the other.
	 */
	private String content;
	private String letter_content;
	/**
	 * Unlike the string fields, which start null, this int starts at 0 until it is set.
	 */
	private int new_message_num;
	private String nickname;
	private String picture;
	private String user_id;

	public String getAdd_date() {
		return add_date;
	}

	public String getChat_session() {
		return chat_session;
	}

	public String getContent() {
		return content;
	}

	public String getLetter_content() {
		return letter_content;
	}

	public int getNew_message_num() {
		return new_message_num;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public void setChat_session(String chat_session) {
		this.chat_session = chat_session;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLetter_content(String letter_content) {
		this.letter_content = letter_content;
	}

	public void setNew_message_num(int new_message_num) {
		this.new_message_num = new_message_num;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
