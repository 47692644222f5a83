/*
 * Pairs an image url with its height, both kept as strings.
 */
package com.ds.sm.entity;

public class PhotoHeightInfo {
	public String zheng_url;
	public String pic_height;
}
