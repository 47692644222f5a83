package com.ds.sm.entity;

/**
 * source, complete and week are strings, so parse them before any arithmetic.
 */
public class MineSportDataRecordInfo {
//	 day  Char 120 是 当天完成计划的日期  如2017-02-01 注：如果日期为0000-00-00 则显示为随练
//	 total_time Char 120 是 当天总时长
	public String source;//1 是自练 2是上课
	public String day;
	public String total_time;
	public String complete;
	public String unit;//单位
	public String week;
}
