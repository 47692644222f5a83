/*
 * One friend-news post with its author, text, images and likes. The constructor creates both lists
 * empty. Image paths are then added one at a time through addImageView, and liking users are
 * appended or inserted through the two setPraise_users overloads. Every other field is a plain
 * string with its own getter and setter.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class MComment {


	/**
	 * There is no setter for this list, so addImageView is the only way entries get in.
	 */
	private ArrayList<String> imagelist;
	private String add_date;
	private String content;
	private String friendNewsId;
	private String impression;
	private String is_praise;
	private String news_id;
	/**
	 * 是图片还是视频（1图片2视频）
	 */
	private String news_type;
	private String nickname;
	private String picture;
	private String praise_num;
	private ArrayList<String> praise_users;
	private String quest_name;
	private String s;
	/**
	 * 只有视频新鲜事时用后台此字段需要显示视频缩略图
	 */
	private String share_picture;
	private String signature;
	private String user_id;
	private String user_share_id;

	/**
	 * Creating both lists here means addImageView and setPraise_users never meet a null list.
	 */
	public MComment() {
		imagelist=new ArrayList<String>();

		praise_users = new ArrayList<String>();

	}

	public void addImageView(String imagePath) {
		imagelist.add(imagePath);
	}

	public String getAdd_date() {
		return add_date;
	}

	public String getContent() {
		return content;
	}

	public String getFriendNewsId() {
		return friendNewsId;
	}

	/**
	 * Returns the list object itself, so a caller that changes it changes this post's images.
	 */
	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	public String getImpression() {
		return impression;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_type() {
		return news_type;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	/**
	 * Kept apart from praise_users; adding a user to that list does not update this count.
	 */
	public String getPraise_num() {
		return praise_num;
	}

	public ArrayList<String> getPraise_users() {
		return praise_users;
	}

	public String getQuest_name() {
		return quest_name;
	}

	public String getS() {
		return s;
	}

	public String getShare_picture() {
		return share_picture;
	}

	public String getSignature() {
		return signature;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_share_id() {
		return user_share_id;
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

	public void setImpression(String impression) {
		this.impression = impression;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	/**
	 * Appends rather than replaces, so repeated calls add up and the same user can be added twice.
	 */
	public void setPraise_users(String praise_user) {
		this.praise_users.add(praise_user);
	}

	/**
	 * Inserts at the given index and shifts later entries. For example, with the list [a, b], the
	 * call ("c", 0) gives [c, a, b]. The index must be between 0 and the list size, or an
	 * IndexOutOfBoundsException is thrown, and a null position throws on intValue.
	 */
	public void setPraise_users(String praise_user, Integer position) {
		this.praise_users.add(position.intValue(), praise_user);
	}

	public void setQuest_name(String quest_name) {
		this.quest_name = quest_name;
	}

	public void setS(String s) {
		this.s = s;
	}

	public void setShare_picture(String share_picture) {
		this.share_picture = share_picture;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_share_id(String user_share_id) {
		this.user_share_id = user_share_id;
	}

}
