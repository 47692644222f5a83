/*
 * One test item: its name, value range, unit, instructions and video URL.
 */
package com.ds.sm.entity;

/**
 * 每一条测试的细节
 *
 */
public class Test {
	
	public String test_name;
	public String min_value;
	public String max_value;
	public String unit;
	public String do_thing;
	public String video_url;
}
