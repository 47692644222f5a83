package com.ds.sm.entity;

/**
 * tag is compared as the text "0" or "1".
 */
public class EventFreshDietFragment {
    public String tag; // 0是减脂  1是吃货
}
