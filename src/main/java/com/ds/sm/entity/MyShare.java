/*
 * Groups one day's share entries; list starts as an empty ArrayList.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class MyShare {
	public String day;
	public ArrayList<ShareInfo> list = new ArrayList<ShareInfo>();
}
