package com.ds.sm.entity;

/**
 * tag is "0" or "1" as text, not an int.
 */
public class EventFreshDiet {
    public String tag; // 0是减脂  1是吃货
}
