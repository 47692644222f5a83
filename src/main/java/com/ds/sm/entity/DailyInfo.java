package com.ds.sm.entity;

import java.io.Serializable;

/**
 * Serializable for Dashboard's daily_task list. status and is_used are "1" when set.
 */
public class DailyInfo implements Serializable {
    public String id;
    public String condition;   //   判断条件，运行次数和距离
    public String name;        // 名字
    public String point;        //  新增值
    public String complete;    // 完成量
    public String status;       // 任务是否完成 1是完成
    public String is_used;     // 鲁班任务是否生效 1 生效
}
