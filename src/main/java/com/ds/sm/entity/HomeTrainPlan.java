package com.ds.sm.entity;

/**
 * progress is an int percentage, unlike most numbers in these entities, which are kept as text.
 */
public class HomeTrainPlan {
    public String	is_end; // 上次的计划是否完成 0未完成 1完成

    public String plan_name; //首页显示是什么计划
    public String	cover; // 计划的封面
    public int progress; // 计划完成百分比
    public String	tip; // 计划提示语
    public String	train_plan_id; // 计划ID
    public String	train_user_plan_id; // 用户训练计划id
    public String download_size;
}
