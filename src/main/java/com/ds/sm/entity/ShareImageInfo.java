/*
 * A thumbnail url with its picture height, both as strings.
 */
package com.ds.sm.entity;

public class ShareImageInfo {
	public String thumb_url;
	public String pic_height;
}
