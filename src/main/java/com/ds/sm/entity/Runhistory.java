/*
 * One month's run history: the month label, a run total and the list of runs.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * 跑步历史纪录实体类
 */
public class Runhistory {
public String month;
public String total_run;
public ArrayList<RunInfo> list;

}
