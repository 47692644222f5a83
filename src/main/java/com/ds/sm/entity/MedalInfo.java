/*
 * One medal's picture, name, descriptions in two languages, date and is_have flag.
 */
package com.ds.sm.entity;

public class MedalInfo {
public String id;
public String pic;
public String name;
public String is_have;
//0 未点亮
//1 点亮
public String des;
public String des_en;
public String add_date;
}
