package com.ds.sm.entity;

/**
 * One history entry. total and add_date are kept as raw strings.
 */
public class BodyHisInfo {
    public String id; //id
    public String total; // 总分
    public String add_date;  //添加时间
}
