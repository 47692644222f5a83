package com.ds.sm.entity;

public class MTabCheckinShow {
	/**
	 * Kept as a string, so compare it against a string literal, not an int.
	 */
	public String shows;
	// 1是展示 隐藏
}
