/*
 * Carries status and tag strings, plus a boolean bo that starts false.
 */
package com.ds.sm.entity;

public class PassTeam {
	public String status;
	//是0否1
	public String tag;
	//这个是用于判断删除和编辑的
	public boolean bo = false;
	
}
