package com.ds.sm.entity;

/**
 * Dates are kept as raw strings. No parsing happens here.
 */
public class EventListInfo {
    public String id; // id;
    public String start_date;  // 开始
    public String end_date; // 结束
    public String  event_img; // 图片
    public String title; // 标题
    public String content; // 内容
}
