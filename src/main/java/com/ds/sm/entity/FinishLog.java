/*
 * Mutable holder of one finished session in which every field is a string with a getter and
 * setter. Month and day place it in time, time, content and target describe it, and finish_status
 * holds its status text.
 */
package com.ds.sm.entity;

/**
 * One finished session of a month's finish log.
 */
public class FinishLog {
    /**
     * No field is checked or converted, so an unset one reads back as null.
     */
    private String month, content, day, time, finish_status, target;

    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getFinish_status() { return finish_status; }
    public void setFinish_status(String finish_status) { this.finish_status = finish_status; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
}
