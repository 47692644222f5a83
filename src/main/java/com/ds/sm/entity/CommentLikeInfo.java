/*
 * Comment entry with author id, avatar, name, level, certification, content, date, a quoted reply
 * kept in base64, and the related share and news ids.
 */
package com.ds.sm.entity;

public class CommentLikeInfo {
    public String user_id; //用户id
    public String picture; //头像
    public String nickname;
    public String vigor_level; // 等级
    public String isCertifiedCompany; //认证
    public String content; // 内容
    public String add_date; // 添加时间
    public String reply_content_base64; // 引用
    public String share_user_id;
    public String friend_news_id;
}
