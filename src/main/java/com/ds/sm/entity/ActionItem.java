/*
 * Holds one suggestion entry for quick writing: a name set at construction plus a state and a type
 * id that callers fill in later through the setters.
 */
package com.ds.sm.entity;

import android.content.Context;

/**
 * 快速写建议
 */
public class ActionItem {
	
	public String type_name;
	public String state;	// -1 灰色  0:发现   1:提醒
	public String type_id;
	
	
	/**
	 * 快速写 建议
	 * @param context 上下文
	 * @param type_name 运动名称
	 */
	public ActionItem(Context context,String type_name) {
		// Only type_name is stored here, so state and type_id stay null until setState and
		// setType_id are called.
		this.type_name=type_name;
	}
	
	
	public String getState() {
		return state;
	}
	public String getType_id() {
		return type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	
	
}
