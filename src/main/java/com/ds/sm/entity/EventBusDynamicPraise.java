/*
 * Carries a tag string together with a praise state string.
 */
package com.ds.sm.entity;

public class EventBusDynamicPraise {
    public String tag;
    public String is_praise; // 打赞的id
}
