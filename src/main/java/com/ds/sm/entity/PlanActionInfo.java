/*
 * One plan action: its name and a summary string.
 */
package com.ds.sm.entity;

public class PlanActionInfo {
public String action_name;
public String summary;
}
