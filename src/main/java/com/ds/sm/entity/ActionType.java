/*
 * Serializable record of one task: its title, expected calories, quest id and completion status.
 * All four values are kept as strings and read or written through plain accessors, with no checks
 * or conversion.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class ActionType  implements Serializable{
	
	
	/**
	 * Kept as a string, so callers must parse it before any arithmetic.
	 */
	private String kaluli;
	private String ptrainer_quest_id;
	private String status;
	private String title;
	/**
	 * 预计消耗的卡路里
	 */
	public String getKaluli() {
		return kaluli;
	}
	public String getPtrainer_quest_id() {
		return ptrainer_quest_id;
	}
	/**
	 * 返回任务是否已经完成
	 * @return 0 未完成 1已完成
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * 返回任务的标题
	 */
	public String getTitle() {
		return title;
	}
	public void setKaluli(String kaluli) {
		this.kaluli = kaluli;
	}
	public void setPtrainer_quest_id(String ptrainer_quest_id) {
		this.ptrainer_quest_id = ptrainer_quest_id;
	}
	/**
	 * Stored as given, with no check that the value is 0 or 1.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
	

}
