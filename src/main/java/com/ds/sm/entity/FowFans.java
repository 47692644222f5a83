package com.ds.sm.entity;

/**
 * is_friend is "1" for a friend or followed user, compared as text.
 */
public class FowFans {
public  String user_id;  //用户id
public  String nickname; // 名字
public  String picture; // 头像
public  String vigor_level; // 活力值
public  String add_date; //添加时间
public String is_friend; // 是否好友或者关注  1 是
public  String isCertifiedCompany; // 1表示有超级合伙名
}
