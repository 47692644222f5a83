package com.ds.sm.entity;

/**
 * join_num is text, so parse it before comparing counts.
 */
public class PlanType {
public String id;
//这个是类型的主键
public String name;
//这个是类型的名称
public String join_num;
//这个是有多少人参加
public String img;
//这个是图片
}
