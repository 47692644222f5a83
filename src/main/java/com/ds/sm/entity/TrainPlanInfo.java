/*
 * Full training plan record of twenty-four string fields, with _en variants of the title and
 * intro, cover images, collection ids, finish counters, file sizes and a sort value. Counts such
 * as join_num and finish_times are stored as text, so any caller doing arithmetic or ordering must
 * parse them first.
 */
package com.ds.sm.entity;

public class TrainPlanInfo {
	public String 		id;
	public String 		title;
	public String 		title_en;
	public String 		image_url;
	public String 		kaluli;
	public String 		join_num;
	public String 		plan_name;
	public String 		plan_intro;
	public String 		plan_intro_en;
	public String 		type;
	public String 		type_id;
	public String 		cover;
	public String 		small_cover;
	public String 		free;
	public String 		is_collect;
	public String 		collect_quest_id;
	public String 		all_finish_times;
	public String 		finish_times;
	public String 		finish_day;
	public String 		today_finished;
	public String 		ptrainer_quest_id;
	public String 		filesize;
	public String 		video_size;
	public String 		sort;
}
