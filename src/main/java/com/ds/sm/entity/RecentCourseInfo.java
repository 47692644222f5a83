package com.ds.sm.entity;

public class RecentCourseInfo {
	public String id;
	public String course_name;
	//课程名称
	public String course_img;
	/**
	 * booking_people and max_booking_people are text, so parse both before checking capacity.
	 */
	public String booking_people;
	//预约人数
	public String course_datetime;
	//课程时间

	public String trainer_name;
	//导师
	public String status;
	//状态
	/**
	 * 1：可预约  2：已预约  3：等待确认  4：已完成  5：准备中
	 */
	public String max_booking_people;
	//这个是最多预约人数
}
