package com.ds.sm.entity;

/**
 * 跑步历史实体类
 */
public class RunInfo {
public String id;//跑步id
public String add_date;//记录时间
public String complete;//完成度
public String total_time;//耗时
public String source;//跑步类型，1：自由跑，2：燃脂跑，3：间歇跑，4：PGC跑， 5：闯关跑，6：单节课跑，7：通关跑
/**
 * pace stays 0 when not set, so a 0 value also covers a missing pace.
 */
public float pace = 0;//有的是没有的
}
