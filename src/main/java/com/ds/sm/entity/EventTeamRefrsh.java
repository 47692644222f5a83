package com.ds.sm.entity;

/**
 * user_is_join is "0" or "1" as text, carried alongside tag.
 */
public class EventTeamRefrsh {
    public String tag; // 0是减脂  1是吃货
    public String user_is_join; // 0 未加入  1 已加入
}
