/*
 * Describes one action of a video task through public String fields, plus an int status that every
 * new instance starts at 1.
 */
package com.ds.sm.entity;

public class VideoTask extends Entity {
    private static final long serialVersionUID = 1L;
    public String elements;
    public String video_name;
    public String video_time;
    public String action_name;
    public String action_picture;
    public String action_picture_new;
    public String action_video_url;
    public String des;
    public int status = 1;
}
