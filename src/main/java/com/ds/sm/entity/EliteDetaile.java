package com.ds.sm.entity;

/**
 * is_parise is "0" or "1" as text. hits and parise_num are strings.
 */
public class EliteDetaile {

    public String is_parise; //是否点赞，0未赞，1赞
    public String id;
    public String user_id; //发布用户ID
    public String name; //发布用户名字
    public String pic;  //发布用户头像
    public String elite_url;  //精英视频ID
    public String hits; //浏览量+1（只能加一次）
    public String	parise_num;  // 点赞数+1（只能加一次）

}
