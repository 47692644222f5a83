/*
 * One day label plus its list of WeeksDay entries; the list starts empty rather than null.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class WeekShareInfo {
	public String day;
	public ArrayList<WeeksDay> list = new ArrayList<WeeksDay>();
}
