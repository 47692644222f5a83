package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * image_list and plan_action start null, unlike the lists in most entities here, so check them
 * before iterating.
 */
public class DynamicInfo {
	public String id;
	public String day_record;   // 鲁班喵第几天提示标记
	public String	 user_id; //用户id
	public String	 content; //内容
	public String	is_praise; //是否赞了动态 1赞了  0 没赞
	public String praise_num; //赞了动态数量
	public String reply_num; //评论过的数量
	public String nickname; // 名字
	public String vigor_level; // 活力值
	public String picture; //头像
	public String isCertifiedCompany; //   1超级合伙人
	public ArrayList<PhotoInfo> image_list;
	/**
	 * share_id here distinguishes short video sizes, not a share record.
	 */
	public String  share_id; //用来区分小视频视频大小
	public String v4_small_icon; //视频图标
	public String add_date; //时间
	public String tag_id; //   朋友圈分类也用来打的打卡的分类
	public String tag_name; //   分类名字
	public String total_card; //经验值
	public String source; //制作
	//   user_friend_news_id  这个id可以调用下面底部坐标的接口
	public String user_friend_news_id;

	public ArrayList<PlanActionInfo> plan_action;  //动作列表
	public String sport_id; //运动id
	public String sport_title; //运动名字
}
