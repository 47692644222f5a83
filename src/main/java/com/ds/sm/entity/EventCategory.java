/*
 * Event category with id, image and category name.
 */
package com.ds.sm.entity;

public class EventCategory {
	public String id;
	public String img;
	public String category_name;

}
