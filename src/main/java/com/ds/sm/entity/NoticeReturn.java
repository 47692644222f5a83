/*
 * Wraps a single tag string and nothing else.
 */
package com.ds.sm.entity;

public class NoticeReturn {
	public String tag;
	//这个是以后判断的状态
}
