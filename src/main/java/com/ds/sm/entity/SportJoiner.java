/*
 * Serializable record of one competition entrant: id, name, picture and join date.
 */
package com.ds.sm.entity;

/**
 * 赛事参赛者
 */
public class SportJoiner extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * 参赛时间
	 */
	public String add_date;
	/**
	 * 参赛者的id
	 */
	public String id;
	/**
	 * 头像
	 */
	public String picture;
	/**
	 * 名字
	 */
	public String nickname;
}
