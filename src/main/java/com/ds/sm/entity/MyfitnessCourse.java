package com.ds.sm.entity;

/**我的健身-预约  页面用的实体类*/

public class MyfitnessCourse {
	/**
	 * Prices are text. Parse course_price before applying a refund share, so "80" at 50% gives 40.
	 */
	public String trainer_name;
	//导师名称
	public String course_time;
	//上课时间
	public String course_name;
	//这个是上的什么课
	public String course_price;
	//这个是目前的上的课的费用
	public String id;
	//预约id
	/**
	 * 取消预约时，课程时间距离上课时间小于12小时且课程状态都为 进行中 时退款金额为课程费用的50%，大于12小时可全额退款；
	       小于2小时或课程取消不可退款
	 */
	public String cancel_booked;
	//cancel_booked   1：可取消  2：不可取消
}
