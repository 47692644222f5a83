/*
 * Serializable profile of another user, used when friends are listed, queried or have their state
 * changed. Every field is a private string with a matching getter and setter, and nothing is
 * validated or converted. PinyinComparator orders these objects by nickname, and toString builds a
 * debug line from most of the fields.
 */
package com.ds.sm.entity;

/**
 * 小伙伴查询、设置属性(状态)、申请、同意、移除使用
 */
public class Friend extends Entity {
	/**
	 * Keeps the serialized form of Friend stable while fields stay compatible; it is separate from
	 * the private constant in Entity.
	 */
	private static final long serialVersionUID = 1L;
	private String birthday;
	private String circle_num;
	private String day_vigor_value;
	private String dname;
	private String finish_times;
	private String friend_num;
	private String gender;
	private String id;
	/**
	 * Flags such as is_friend, is_visible and status are raw strings; any meaning given to their
	 * values is left to callers.
	 */
	private String is_friend;
	private String is_visible;
	private String level;
	private String nickname;
	private String picture;
	private String realname;
	private String signature;
	private String status;
	private String vigor_value;

	public String getBirthday() {
		return birthday;
	}

	public String getCircle_num() {
		return circle_num;
	}

	public String getDay_vigor_value() {
		return day_vigor_value;
	}

	public String getDname() {
		return dname;
	}

	public String getFinish_times() {
		return finish_times;
	}

	public String getFriend_num() {
		return friend_num;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public String getIs_visible() {
		return is_visible;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * PinyinComparator calls equals on this value, so every Friend must have a non-null nickname
	 * before a list of them is sorted, or a NullPointerException is thrown.
	 */
	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	public String getRealname() {
		return realname;
	}

	public String getSignature() {
		return signature;
	}

	public String getStatus() {
		return status;
	}

	public String getVigor_value() {
		return vigor_value;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCircle_num(String circle_num) {
		this.circle_num = circle_num;
	}

	public void setDay_vigor_value(String day_vigor_value) {
		this.day_vigor_value = day_vigor_value;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public void setFinish_times(String finish_times) {
		this.finish_times = finish_times;
	}

	public void setFriend_num(String friend_num) {
		this.friend_num = friend_num;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public void setIs_visible(String is_visible) {
		this.is_visible = is_visible;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVigor_value(String vigor_value) {
		this.vigor_value = vigor_value;
	}

	/**
	 * Leaves out circle_num, day_vigor_value, is_friend, realname and vigor_value. hashCode and
	 * super.toString come from Object, so the identity hash shows up twice: once in decimal and
	 * once in hex after the class name.
	 */
	@Override
	public String toString() {
		return "Friend [id=" + id + ", nickname=" + nickname + ", picture="
				+ picture + ", finish_times=" + finish_times + ", level="
				+ level + ", signature=" + signature + ", status=" + status
				+ ", gender=" + gender + ", birthday=" + birthday + ", dname="
				+ dname + ", friend_num=" + friend_num + ", is_visible="
				+ is_visible + ",hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
