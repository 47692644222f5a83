/*
 * Serializable home dashboard data: background image, Vigor, int step count, message count, and
 * course and daily task lists.
 */
package com.ds.sm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Dashboard implements Serializable {
    public String background_image; // 背景图

	public Vigor vigor; // 活力值
	public int steps; //步数
	public String msg_num; //推送数量
	/**
	 * Both lists start empty rather than null, so a reader can iterate them without a null check.
	 */
	public ArrayList<CourseHomeInfo> course = new ArrayList<>();

    public ArrayList<DailyInfo> daily_task = new ArrayList<>();


}
