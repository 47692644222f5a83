/*
 * Serializable record for one action, with id, names, picture, cover and video URLs, finished
 * count, video time, and a status that starts at 1.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class ActionListInfo implements Serializable {
    public String id;
    public int  status = 1;    //1动作介绍，2动作练习
    public String video_name;  //视频名字
    public String action_name;
    public String action_picture;
    public String action_cover;
    public String action_video_url;
    public String action_pic;
    public String finished_num;
    public String video_time;

}
