/*
 * A share entry with sport title, time, weight, calories, content, counts and ids. image_list
 * starts as an empty ArrayList, so it can be looped over without a null check unless it is
 * reassigned.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class ShareInfo {
public String id;
public String sport_title;
public String finish_time;
public String weight;
public String cal;
public String source;
public String content;
public String num;
public String cups;
public String day_record;
public String total_card;
public String share_id;
public String sport_id;
public String	v4_small_icon;
public String user_friend_news_id;
public String user_id;
public ArrayList<PhotoInfo> image_list = new ArrayList<PhotoInfo>();
}
