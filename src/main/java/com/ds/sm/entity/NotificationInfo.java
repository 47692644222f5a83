package com.ds.sm.entity;

/**
 * A system notice of the older notice screen: the same fields as a company notice (title,
 * base64_content, add_date, allow_delete, notice_image).
 */
public class NotificationInfo extends NoticeListInfo {
}
