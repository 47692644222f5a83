package com.ds.sm.entity;

/**
 * tag has package access, so it is not visible outside this package.
 */
public class EventFreshDietFragment3 {
    String tag; // 0是减脂  1是吃货
}
