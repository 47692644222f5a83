/*
 * Fitness card summary: card number and coin, name, check-ins, points, total time, expiry date and
 * course counts.
 */
package com.ds.sm.entity;

public class MyFitnessCard {
	public String card_number;
	public String card_coin;
	public String name;
	public String total_checkin;
	//签到次数
	public String fitness_coin;
	//积分
	public String total_time;
	//累计健身时长
	public String expiration_date;
	//健身卡的有效期日期
	public String booked;
	//已预约课程
	public String finished;
	//已完成课程
}
