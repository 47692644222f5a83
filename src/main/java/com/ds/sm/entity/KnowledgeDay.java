package com.ds.sm.entity;

public class KnowledgeDay {
	
	/**
	 * All fields are strings, so status values are compared as text with equals.
	 */
	public String id;
	//这个是知识问答的id
	public String day;
	//是第几天
	public String showday;
	//这个展示的日期
	public String status;
	//default
	//now
	//过了的时间
	//提交的答案不能再继续
	//finish
	
}
