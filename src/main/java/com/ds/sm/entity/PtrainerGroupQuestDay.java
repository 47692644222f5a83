/*
 * Serializable detail of one day of a seven-day program: the title, the finish count, the
 * participating users and the video URLs.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * 七日每日细节信息
 */
public class PtrainerGroupQuestDay extends Entity {
	private static final long serialVersionUID = 6320410025113573685L;
	public String id;
	public String day;
	/**
	 * 系统已经完成的运动数量
	 */
	public String finish_num;
	/**
	 * 运动的标题信息
	 */
	public String title;
	/**
	 * 小伙伴的列表
	 */
	public ArrayList<User> users;
	public String video_image_url;
	/**
	 * 视频url地址
	 */
	public String video_url;
	/**
	 * 视频的开始画面的url地址
	 */
	public String video_start_image_url;
}
