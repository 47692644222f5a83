/*
 * Minimal plan record with only id, name and intro strings, a subset of the fields in
 * TrainPlanInfo.
 */
package com.ds.sm.entity;

public class TrainContentInfo {
	public String 		id;
	public String 		plan_name;
	public String 		plan_intro;
}
