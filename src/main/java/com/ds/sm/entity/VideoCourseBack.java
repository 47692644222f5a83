/*
 * Holds one string field named in and nothing else, so it carries no behaviour.
 */
package com.ds.sm.entity;

public class VideoCourseBack {
	public String in;
}
