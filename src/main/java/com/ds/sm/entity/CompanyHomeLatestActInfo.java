package com.ds.sm.entity;

/**
 * One feed card. event_type names its kind, and the challenge-related fields sit beside the
 * generic ones.
 */
public class CompanyHomeLatestActInfo {
public String is_boost;
public String total_donate;
public String total_power; // 总欢乐值
public String user_power; //用户总欢乐值
/**
 * event_type values are lowercase words compared as text, such as "challenge".
 */
public String event_type; //events   action 动作 course 课程 link 链接 challenge挑战赛  activity 活动
public String table_type; //对应ID 数据库
public String label_color; //颜色
public String label_id; // 分类ID
public String content; // 内容
public String title;
public String img;
public String ios_share_img;
public String label_name;
/**
 * time_type "-1" means always valid and "0" means timed. overdue is a separate flag.
 */
public String time_type; // 0有时间 -1 一直有效
public String overdue; // 0结束 1过期
public String sort;  // 排序
public String msort; // 二次排序
public String sort_time; // 添加时间排序
public String challenge_type; // 挑战类型 1运动挑战 2.功德挑战
public String activity_id; // ID
public String sub_title_en;//副标题英文
public String	start_time; //活动开始时间
public String	end_time; //活动结束时间
public String show_schedule; // 是否显示打卡日程 1 显示
public String sponsor;   //主办方
public String sponsor_link; //主办方链接
public String project_name; // 项目名字
public String project_link; //项目链接
public String	challenge_link;  //活动链接
public String  sub_title;
public String	rule_des;  //规则描述
public String project_des; //活动简介
public String	punch_share_img; //打卡分享图
public String share_img;
/**
 * status "1" means joined, the same coding as in ChallengeInfo.
 */
public String status; // 1 表示报名  0 不报名
public String sport_id;
public String role_type; // 是否显示邀请好友 1不显示 0 显示
public String join_num; //报名人数
}
