/*
 * Serializable description of one training action in eleven string fields, covering its text,
 * durations, calories, vigor and the links to its picture, cover, audio and video.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class TrainActionInfo implements Serializable {
	public String id;
	public String action_name;
	public String action_pic;
	public String summary;
	public String duration;
	public String cal;
	public String action_cover;
	public String audio_url;
	public String video_duration;
	public String video_url;
	public String vigor;
}
