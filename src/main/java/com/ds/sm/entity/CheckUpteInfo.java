package com.ds.sm.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * has_picture is "0" or "1" as text. list starts empty, so adding to it needs no null check.
 */
public class CheckUpteInfo implements Serializable {
    public String TAG = "";
    public String source;
    public String source_id; // 挑战点赞或者分享调用：100
    public String cal_value; // 活力值
    public String content; // 评论
    public String has_picture; // 是否带图上传 0 不带，1带
    public String club_id; // 俱乐部id
    public String num; //步数跑步的公里，热量，饮水，其他传1
    public String unit_type; //步数跑步的公里，热量，饮水，其他传1
    public ArrayList<String> list = new ArrayList<>();
    public String duration; // 时长
    public String name; // 运动名字
    public String kilometre; // 	公里
    public String sport_id; //运动id
    public String tag_id; //打卡个分享打的是分类id
    public String challenge_id; //挑战活动id
    public String steps; //步数

}
