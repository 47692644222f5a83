/*
 * An offline fitness history entry: an id, a fitness number and a report date.
 */
package com.ds.sm.entity;

/**
 * 离线的健身历史实体类
 * 
 */
public class LineFitnessInfo {
	public String id;//id
	public String fitness_number;//编号
	public String report_date;
}
