/*
 * Holds a quiz ranking header and a list of quiz entries. user_rank carries one ranked user's
 * display strings. Each entry in list carries its content, its lock status, its unlock day, a
 * share url and its own list of rankers.
 */
package com.ds.sm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeInfo {
	public  RankHit user_rank;
	//排行榜第一个个人的信息
	public class RankHit {
		public String picture;
		public String nickname;
		public String allhit;
		public String rank;
		public String isCertifiedCompany;
		//是不是我们公司的
	}
	
	public ArrayList<ListInfo> list;
	
	/**
	 * ListInfo is a non-static inner class, so creating it in Java needs an enclosing
	 * KnowledgeInfo instance.
	 */
	public class ListInfo implements Serializable{
		
		public String id;
		public String content;
		public String title;
		public String status;
		//这个是已解锁的状态
		         //比如我选择第N题，服务器给我返回数据这个数据是已解锁的
		//未解锁的
		//典型的未解锁
		public String day;
		//challenge active
		//default finish
		public String unlock_day;
		//解锁的时间
		public String day_user_num;
		//是多少人做了这道题，这个现在不用
		public String summary;
		//这个是没用的
		public String challenge_id;
		//这个也没用
		public String url;
		//这个是解锁的时候用的，就是大分享的url
		public ArrayList<KnowledgeRankInfo> day_users;
		//这个是排行榜的
		
	}
}
