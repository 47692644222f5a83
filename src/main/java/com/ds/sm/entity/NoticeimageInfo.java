/*
 * Pairs the full image url of a notice with its thumbnail url.
 */
package com.ds.sm.entity;

public class NoticeimageInfo {
	public String id;
	public String notice_image;
	//大图
	public String thumb_url;
	//小图
}
