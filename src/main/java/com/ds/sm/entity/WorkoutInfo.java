/*
 * Serializable workout record that mixes types: finish_times, video_duration and point are ints
 * that default to 0, while cal and vigor stay strings.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class WorkoutInfo implements Serializable {
	public String train_plan_id;
	public int finish_times;
	public int video_duration;
	public String cal;
	public String vigor;
	public int point;
	public String action_id;
	public String video_url;
	public String action_cover;
}
