/*
 * File or folder copy description with folder and video names, a long size, an int tag, and a list
 * of path names that starts empty.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class FileName {
    public String  train_name; // 文件夹名字
    public String  video_name_prefix; // 视频名字
    public String name; // 视频名字
    public long size; // 文件大小
    public int  tag;  // 1 返回是复制文件 2返回是复制文件夹
    public  ArrayList<String>pathNames = new ArrayList<>();
}
