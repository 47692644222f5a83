package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * type1 to type4 and food_article start null, so check them before use.
 */
public class FoodSuggest {
    public ArrayList<FoodInfo> type1; //主食
	public ArrayList<FoodInfo> type2; //副食
	public ArrayList<FoodInfo> type3; //配菜
	public ArrayList<FoodInfo> type4; //补充类
	public Article food_article;
	/**
	 * FoodInfo and Article are inner, non-static classes, so each instance requires an enclosing
	 * FoodSuggest.
	 */
	public class FoodInfo {
	    public String id;
		public String name; //名字
		public String img; //图片地址
		public String type; // 1热量
		public String cal_tag; // 备注
	}
	public class Article {
		public String id;
		public String title; //文章标题
		public String summary; //文章标题
		public String img; //图片地址
		public String url; // 文章地址
		public String hits; // 阅读量
		public String source; // 来源
	}
}
