/*
 * One points entry: type, amount, source and date, all as strings.
 */
package com.ds.sm.entity;

public class PointInfo {
public String type;
public String point;
public String source;
public String add_date;
}
