package com.ds.sm.entity;

/**
 * A stored training reminder: id, title, time "HH:mm", repeat days "1|3|5" (Monday = 1) and
 * status 1 = on, 0 = paused.
 */
public class Plan {
    private String id, title, time, repeat_day;
    private int status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getRepeat_day() { return repeat_day; }
    public void setRepeat_day(String repeat_day) { this.repeat_day = repeat_day; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
