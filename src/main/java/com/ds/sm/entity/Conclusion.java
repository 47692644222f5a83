/*
 * Record of a card result: a total, six numbered values, share text and URL, and a date, all
 * public strings.
 */
package com.ds.sm.entity;

/**
 * 卡片结论数据
 *
 */
public class Conclusion{
	
	public String total;
	public String value1;
	public String value2;
	public String value3;
	public String value4;
	public String value5;
	public String value6;
	public String share_title;
	public String share_des;
	public String share_url;
	public String add_date;
}
