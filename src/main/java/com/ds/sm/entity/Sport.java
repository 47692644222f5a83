/*
 * Serializable record of one competition: name, schedule, prize, join and finish counts, share
 * data, and the current user's standing, all held as public strings.
 */
package com.ds.sm.entity;

/**
 * 赛事对象
 */
public class Sport extends Entity {
	private static final long serialVersionUID = 1L;

	public String activity_name;
	public String activity_time_zone;
	/**
	 * 挑战赛分享 需要的分享标题
	 */
	public String share_title;
	/**
	 * 挑战赛分享 需要的内容信息
	 */
	public String share_des;
	public String cover_picture;

	public String content;

	public String end_time;

	public String finish_user_num;

	public String join_user_num;

	public String prize_pool;
	/**
	 * 有大活动该字段会有值，可以点进去看大活动比赛结果等详情信息
	 */
	public String result_show;

	public String total_continue_num;

	/**
	 * type, is_join, is_award and award_status are raw strings with no meaning given in this
	 * class.
	 */
	public String type;
	public String continue_num;

	public String is_award;
	/**
	 * 挑战赛活动分享的URL
	 */
	public String share_url;

	/**
	 * Separate from status and user_status; nothing here keeps the three consistent.
	 */
	public String is_join;
	/**
	 * 立即参与，晒成绩，分享,1/2/3/
	 */
	public String user_status;

	/**
	 * 1未参与比赛,2未完成比赛,3已完成比赛
	 */
	public String status;
	public String id;
	public String intro;
	public String award_status;
}
