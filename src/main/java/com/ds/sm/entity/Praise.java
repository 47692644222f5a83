/*
 * One like, or short reply, on a friend-news post: the author's id, nickname, picture and
 * signature, the text, the date and the post id. It has the same fields as MComment but no lists,
 * and every value is a plain string behind a getter and setter.
 */
package com.ds.sm.entity;

public class Praise {

	private String add_date;
	private String content;
	private String friendNewsId;
	private String nickname;
	private String picture;
	/**
	 * Carried through its getter and setter without any interpretation in this class.
	 */
	private String s;
	private String signature;
	private String user_id;

	public String getAdd_date() {
		return add_date;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Matches the friendNewsId carried by MComment, which lets a like be related to its post.
	 */
	public String getFriendNewsId() {
		return friendNewsId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	public String getS() {
		return s;
	}

	public String getSignature() {
		return signature;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFriendNewsId(String friendNewsId) {
		this.friendNewsId = friendNewsId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setS(String s) {
		this.s = s;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
