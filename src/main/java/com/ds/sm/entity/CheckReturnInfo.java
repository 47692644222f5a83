package com.ds.sm.entity;

import java.io.Serializable;

/**
 * Serializable and nested in the check-in result classes, so every field must stay serializable.
 * All fields are Strings.
 */
public class CheckReturnInfo  implements Serializable {
    public String point; //分数
    public String share_id; // 分享id
    public String unit; //单位
    public String medal_pic; //奖章图片
    public String medal_des; //奖章描述
    public String medal_name; // 奖章名字
    public String level; // 等级
    public String vigor; //活力值
    public String next_level_vigor; //距离下次升级差多少
    public String now_level_vigor;  //现在等级多少 活力值
    public String is_upgrade;  // 1表示已经升级
    public String total_vigor;  // 总活力值
    public String punch_times;  // 挑战打卡次数
    public String sport_times; // 动作发起打卡次数
    public String add_time; //添加时间
    public String challenge_id; //挑战id
    public String company_id;  // 公司id
    public String sport_id; //运动id

    public String default_punch_img;
    /**
     * lottery_status is "1" or "0". lottery_type is compared as the text "steps" or
     * "optimize_energy".
     */
    public String  lottery_status; //1代表抽到了优惠券 0代表没有抽到
    public String lottery_type; //代表优惠券类型：steps 或 optimize_energy

}
