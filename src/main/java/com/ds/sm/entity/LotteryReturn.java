/*
 * The result of a lottery draw: prize text and image, the winner key and a share image.
 */
package com.ds.sm.entity;

public class LotteryReturn {
	public String punch_share_img;
	//分享到头像那里的单图
	public String prize;
	//中奖信息
	public String winner_id;
	//这次中奖的人的主键
	public String prize_img;
	
}
