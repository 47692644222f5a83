/*
 * A feed item with the poster's details, preview content, jump ids, calories, image url, task id
 * and a company list.
 */
package com.ds.sm.entity;

import java.util.List;

public class NewestInfo {
	public String picture;
	public String nickname;
	public String content;
	//这个用于预览
	public String share_id;
	//这个是跳转的id
	public String sport_id;
	//这个是视频的跳转id
	public String user_id;
	public String user_friend_news_id;
	//这个是分享页面和赞的主键
	public String cal;
	//热量
	public String image_url;
	public String task_id;
	public List<CompanyInfo> company;
}
