/*
 * One notice's id and content, plus a hits string.
 */
package com.ds.sm.entity;

public class NoticeInfo {
	public String id;
    public String content;
	public String hits;
	//这个是否已经看过了

}
