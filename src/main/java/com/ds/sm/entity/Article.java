/*
 * Holds a featured item's id, title and link URL as public string fields.
 */
package com.ds.sm.entity;

/**
 * 特推的实体类
 */
public class Article{
	
	public String  id;
	
	public String title;
	
	public String link_url;
	
}
