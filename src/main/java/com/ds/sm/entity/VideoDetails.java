/*
 * Holds the details of one training video: descriptive text, timing, image and share URLs, and
 * trainer fields. All are public Strings read and written directly, with no accessors or checks.
 */
package com.ds.sm.entity;

public class VideoDetails extends Entity {
    private static final long serialVersionUID = 1L;
    public String title;
    public String des;
    public String bg_music;
    public String watch_time;
    public String total_video_time;
    public String kaluli;
    public String image_url;
    public String video_start_image_url;
    public String video_start_image_url_new;
    public String id;
    public String finish_num;
    public String finish_show_des;
    public String finish_show_title;
    public String share_url;
    public String finish_share_url;
    public String trainer;
    public String weixin_share_image_url;
    public String ptrainer_des;
}
