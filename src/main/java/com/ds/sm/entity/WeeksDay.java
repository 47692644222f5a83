/*
 * One shared-day entry of seven string fields linking a user, sport title, icon, day record and
 * news id.
 */
package com.ds.sm.entity;

public class WeeksDay {
	public String user_id;
	public String vigor;
	public String v4_small_icon;
	public String friend_news_id;
	public String sport_title;
	public String day_record;

	public String share_user_id;
}
