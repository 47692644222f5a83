package com.ds.sm.entity;

/**
 * Holds display data for a single prize and has no logic.
 */
public class LotteryInfo {
	public String id;
	//这个是活动的id
	public String prize;
	//奖品
	public String prize_img;
	//奖品图片
}
