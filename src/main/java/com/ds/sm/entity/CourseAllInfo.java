package com.ds.sm.entity;

/**
 * is_collect is "1" or "0" as text. Counts are also kept as strings.
 */
public class CourseAllInfo {
	public String ptrainer_quest_id;
	public String type;   //课程类型
	public String filesize;   //文件大小
	public String finish_times;   //完成次数
	public String image_url;   //课程封面图
	public String is_collect;   //是否收藏  1是  0 否
	public String join_num;   //参与人数
	public String kaluli;   //消耗卡路里
	public String title;  //标题

}
