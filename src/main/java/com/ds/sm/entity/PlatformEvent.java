/*
 * A flat record of one platform challenge event. It holds titles in two languages, status, a time
 * span, power and donation totals, images, links, sponsor details and rule text. Every field,
 * counts and times included, is a string, so each must be parsed before use.
 */
package com.ds.sm.entity;

public class PlatformEvent {
	public String id;
	public String title;
	public String sub_title_en;
	public String challenge_type;
	public String sub_title;
	public String status;
	public String project_name;
	public String img;
	public String end_time;
	public String user_power;
	public String start_time;
	public String is_boost;
	public String adv_img;
	public String total_power;
	public String share_img;
	public String join_num;
	public String total_donate;
	public String project_link;
	public String sponsor;
	public String rule_des;
	public String punch_share_img;
	public String label_type;
	public String show_schedule;
	public String role_type;
	public String msort;
	public String challenge_link;
	public String sport_id;
	public String project_des;
	public String sponsor_link;
}
