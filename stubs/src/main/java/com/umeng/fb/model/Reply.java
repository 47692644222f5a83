// Stand-in for Umeng feedback SDK (service not rebuilt): one message of a feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String STATUS_NOT_SENT = "not_sent";
    public static final String STATUS_SENT = "sent";

    public String content;
    public String type;
    public String status;
    public long created_at = System.currentTimeMillis();

    public Reply(String content, String type) {
        this.content = content;
        this.type = type;
        this.status = TYPE_DEV_REPLY.equals(type) ? STATUS_SENT : STATUS_NOT_SENT;
    }
}
