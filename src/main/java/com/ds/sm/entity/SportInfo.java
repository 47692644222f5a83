/*
 * Serializable record of one sport entry: plain string fields, a tips string and a list of nested
 * music tracks that starts empty rather than null.
 */
package com.ds.sm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SportInfo implements Serializable {

	public String 				sport_id;
	public String 				is_punch;
	public String 				sport_num;
	public String 				item;
	public String 				vigor_des;
	public String 				summary;
	public String 				v4_sport_icon;
	public String 				v4_small_icon;
	public String 				day_max_record;
	public String 				day_max_users;

	public String 				all_durations;
	public String 				config;
	/**
	 * Because this list is created with the object, readers can iterate it without a null check,
	 * unless a caller later assigns null.
	 */
	public ArrayList<MusicInfo> music = new ArrayList<MusicInfo>();

	public String tips;
	/**
	 * This is a non-static inner class, so each track keeps a reference to its enclosing
	 * SportInfo, and that outer object is serialized along with it.
	 */
	public class MusicInfo implements Serializable{
		public String title;
		public String duration;
		public String url;
	}

}
