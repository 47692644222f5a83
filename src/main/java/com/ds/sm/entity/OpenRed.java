/*
 * Holds a single TAG string and no other state.
 */
package com.ds.sm.entity;

public class OpenRed {
	public String TAG;
	//这个用于判断红包时什么状态
}
