/*
 * Serializable record of one day's task in a seven-day program: title, calories, status, media,
 * trainer and payment lock data.
 */
package com.ds.sm.entity;

/**
 * 七日具体做什么做法
 */
public class PtrainerGroupQuest extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * 消耗的卡路里
	 */
	public String kaluli = "1";
	/**
	 * 当前是第几天
	 */
	public String day;

	public String id;
	/**
	 * 当前的标题
	 */
	public String title;
	/**
	 * 已经参与的用户数量
	 */
	public String user_num;

	/**
	 * 当前是 0未完成 1 已完成
	 */
	public String status;

	public String add_date;

	public String image1;
	public String trainer;
	public String type;
	/**
	 * 支付时是1需要支付
	 */
	public String money;
	/**
	 * charging_lock and lock_notice are stored alongside money without any logic linking them.
	 */
	public String charging_lock;
	public String lock_notice;
	/** 背景的url */
	public String video_image_url;
	public String source;

}
