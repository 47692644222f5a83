package com.ds.sm.entity;

/**
 * A separate class from CourseDetailInfo despite the close name. Their fields differ.
 */
public class CourseDetaileInfo {
public String id; // id
public String title;  // 标题
public String watch_time; //观看时间
public String star;  // 星级
public String cal; //消耗次数
public String des; //详情
public String kaluli; //消耗卡路里
public String ptrainer_des;  //老师简介
public String action_version; //课程ID
public String show_type;  //是否显示课程花费
}
