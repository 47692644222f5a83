/*
 * Serializable record of one seven-day program: image, description, name, finish count and quest
 * id.
 */
package com.ds.sm.entity;

/**
 * 拥有的七日运动模型
 */
public class MySeven extends Entity {
	/**
	 * A fixed ID lets data saved earlier still be read back after compatible field changes.
	 */
	private static final long serialVersionUID = 5035290874288294159L;
	/**
	 * image url
	 */
	public String image;
	/**
	 * 运动描述
	 */
	public String des;
	/**
	 * quest name
	 */
	public String quest_name;
	
	public String finish_num;
	public String ptrainer_quest_id;
}
