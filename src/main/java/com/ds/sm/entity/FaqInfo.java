package com.ds.sm.entity;

/**
 * One question with its answer. All three fields are strings.
 */
public class FaqInfo {
	public String id; //ID
	public String question; //问题
	public String answer; //答案
}
