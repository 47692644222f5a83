package com.ds.sm.entity;

/**
 * finish_num and kaluli are strings, so parse them before doing arithmetic.
 */
public class FinishPtrainerInfo {

    public String finish_num; // 完成数量
    public String kaluli; // 每节课消耗的卡路里
    public String point; // 活力值
    public String vigor; // 活力值
}
