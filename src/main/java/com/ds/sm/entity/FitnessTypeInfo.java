/*
 * Fitness type entry with id, summary, title and image address.
 */
package com.ds.sm.entity;

public class FitnessTypeInfo {
public String  id;
public String	    summary; // 介绍
public String	    title; // 名字
public String	    image;   //图片地址
}
