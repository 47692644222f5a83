package com.ds.sm.entity;

/**
 * progress and the action counts are strings, so parse them before computing a ratio.
 */
public class HistoryPlan {
    public String user_plan_id; //计划id
    public String train_plan_id;
    public String plan_name; //计划名字
    public String progress; // 进度
    public String finished_action; //已完成多少个动作
    public String action_num; //总共是多少个动作
    public String evaluate_star; // 评价星级（上次学习的时候给的）
    public String start_day; // 开始时间
    public String end_day; // 结束时间
}
