package com.ds.sm.entity;

/**
 * tag has package access, so only code in com.ds.sm.entity can read it directly.
 */
public class EventFreshDietFragment2 {
    String tag; // 0是减脂  1是吃货
}
