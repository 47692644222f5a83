/*
 * Notice record of id, title, content, add_date and flag strings, with no logic.
 */
package com.ds.sm.entity;

public class appNotice {
	public String id;
	public String title;
	public String content;
	public String add_date;
	public String flag;
}
