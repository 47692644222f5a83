/*
 * Serializable public-field record of a user listed in a program day, with a friend flag.
 */
package com.ds.sm.entity;

public class User extends Entity {
	private static final long serialVersionUID = 1L;
	
	public String is_friend;
	public String picture;
	public String user_id;
	public String nickname;
	public String finish_time;
	public String signature;
}
