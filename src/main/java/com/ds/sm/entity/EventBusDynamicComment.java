/*
 * Carries a tag string together with an updated comment count.
 */
package com.ds.sm.entity;

public class EventBusDynamicComment {
    public String tag;
    public String reply_num; // 评论数
}
