/*
 * One weight sample of day, weight and bmi, all strings, so any arithmetic on them needs parsing
 * first.
 */
package com.ds.sm.entity;

public class WeightInfo {
	public String day;
	public String weight;
	public String bmi;
}
