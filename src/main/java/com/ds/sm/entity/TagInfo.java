/*
 * Pairs a tag id with its display name, both kept as plain strings.
 */
package com.ds.sm.entity;

public class TagInfo {
	public String tag_id;
	public String tag_name;
}
