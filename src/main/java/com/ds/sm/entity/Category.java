/*
 * Serializable record through Entity with an id, picture, name and description.
 */
package com.ds.sm.entity;

/**
 * 老师列表的实体类
 *
 */
public class Category extends Entity {
	
	public String  id;
	
	public String picture;
	
	public String category_name;
	
	public String des;
}
