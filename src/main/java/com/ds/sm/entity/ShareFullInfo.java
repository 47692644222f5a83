/*
 * A full shared post. It holds the author's display fields, tag ids, post text, praise and reply
 * counts, the users who praised it, plan actions and images with their heights.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class ShareFullInfo {
public String user_id;
public String tag_name;
public String tag_id;
public String sport_id;//sport_id tag_id=1时有
public String share_id;//share_id tag_id=2时有，share_id赞通过share_id
public String content;
public String sport_title;
public String picture;
public String user_friend_news_id;
public String is_praise;
public String nickname;
public String add_date;
public String vigor_level; 
public String source;
public String praise_num;
public String reply_num;
public String total_card;
public String day_record;
public String v4_small_icon;
/**
 * These three lists have no starting value and stay null unless they are filled, unlike image_list
 * in ShareInfo.
 */
public ArrayList<PraiseUsersInfo> praise_users;
public ArrayList<PlanActionInfo> plan_action;
public ArrayList<PhotoHeightInfo> image_list;
public String	isCertifiedCompany;
}
