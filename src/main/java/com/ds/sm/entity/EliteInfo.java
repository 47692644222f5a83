package com.ds.sm.entity;

/**
 * elite_url and elite_id both carry a video id. is_parise is text.
 */
public class EliteInfo {
    public String  title; //文章标题
    public String id;   //ID
    public String elite_url; //视频ID
    public String source; //视频来源
    public String hits; // 浏览量
    public String parise_num;  //点赞数
    public String name; //名字
    public String pic; // 头像
    public String des; //描述
    public String brief; //标题
    public String elite_id; // 精英视频ID
    public String is_parise; //是否点过赞
    public String  side_pic; // 封面视频图

}
