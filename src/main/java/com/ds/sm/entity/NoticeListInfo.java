/*
 * A club notice entry: id, title, date, delete flag, club id, the base64_content text and a list
 * of attached images.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class NoticeListInfo {
    public String id;
    //主键
    public String title;
    //标题
    public String add_date;
    //创建时间
    public String allow_delete;
    //1 显示 0 不显示
    public String club_id;
    //这个点进去有个条件，就是判断是不是你们团的
    public String base64_content;
    //通知文字内容
    public ArrayList<NoticeimageInfo> notice_image;
}
