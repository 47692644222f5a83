package com.ds.sm.entity;

import java.io.Serializable;

/**
 * Serializable because Dashboard holds a list of these. collect_quest_id is the id used when
 * removing a favourite.
 */
public class CourseHomeInfo implements Serializable {
public String type;  // 大课程类型
public String title;  // 课程标题
public String image_url;  // 封面图
public String ptrainer_quest_id; //课程ID
public String filesize;  //课程大小
public String finish_times; // 课程完成数
public String kaluli; // 卡路里
public String is_collect;// 是否收藏
public String	 collect_quest_id;  //收藏时提交删除用的id
}
