/*
 * Fitness history record with id, four assessment strings and an add date.
 */
package com.ds.sm.entity;

public class FitnessHistory {
public String id;
public String life_habit;
public String emotion;
public String health_risk;
public String basic_target;
public String add_date;
}
