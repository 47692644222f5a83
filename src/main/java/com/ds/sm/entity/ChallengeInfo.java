package com.ds.sm.entity;

/**
 * Flags such as status, show_schedule and is_boost are text codes. role_type "1" hides the invite,
 * the reverse sense of show_schedule "1".
 */
public class ChallengeInfo {

    public String id;  //id
    public String img;  //挑战图片
    public String challenge_type; // 挑战类型 1运动挑战 2.功德挑战
    public String title; //标题
    public String sub_title; //小标题
    public String sub_title_en;//副标题英文
    public String	start_time; //活动开始时间
    public String	end_time; //活动结束时间
    public String show_schedule; // 是否显示打卡日程 1 显示
    public String sponsor;   //主办方
    public String sponsor_link; //主办方链接
    public String project_name; // 项目名字
    public String project_link; //项目链接
    public String	challenge_link;  //活动链接
    public String total_power;  //总欢乐值
    public String total_donate; //总捐献 运动里程
    public String user_power;  //用户挑战值
    public String	rule_des;  //规则描述
    public String project_des; //活动简介
    public String	punch_share_img; //打卡分享图
    public String	share_img; //分享图
    public String status; // 是否报名  0 不报名 1报名
    public String sport_id;
    public String role_type; // 是否显示邀请好友 1不显示 0 显示
    public String join_num; //报名人数
    public String is_boost; // 是否有加速打卡卡 1 是 0 否
}
