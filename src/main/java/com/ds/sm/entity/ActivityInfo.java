package com.ds.sm.entity;

/**
 * All fields are strings, so activity_status is compared as the text "1", "2" or "3".
 */
public class ActivityInfo {
    public String id;  //活动id
    public String activity_name; //活动名字
    public String activity_status;  // 1-报名中 2-进行中 3-已结束
    public String des;   // 描述
    public String activity_time;  //活动时间
    public String cover_picture;  //封面图片
    public String activity_join_num;  //参与人数
    public String place; //地点
}
