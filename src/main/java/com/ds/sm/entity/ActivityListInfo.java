/*
 * Activity list row with id, start time, join count, name and two cover pictures.
 */
package com.ds.sm.entity;

public class ActivityListInfo {

    public String id;
    public String start_time;
    public String activity_join_num;
    public String activity_name;
    public String cover_picture;
    public String small_cover_picture;

}
