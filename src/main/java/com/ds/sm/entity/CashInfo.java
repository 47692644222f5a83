package com.ds.sm.entity;

/**
 * status is a text code: "1" claimable, "2" claimed, "3" unfinished.
 */
public class CashInfo {
public String money;  //金额
public String tips;   // 标签
public String add_date;  //添加时间
public String type; // 分类
public String source;  // 来源
public String status; //状态 1   领取，2已领取，3未完成

}
