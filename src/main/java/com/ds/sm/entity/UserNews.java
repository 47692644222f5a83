/*
 * Holds one feed entry: the poster's profile fields, the post's text and images, share and task
 * details, and praise state. Every scalar value, including counts such as praise_num, is stored as
 * a String with a plain getter and setter. The two lists start empty and no method replaces them,
 * so their getters never return null. They grow only by appending or inserting.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * All fields are private and reached only through the accessors below, so the two list fields keep
 * their initial instances for the object's whole life.
 */
public class UserNews extends Entity {
    
    /**
     * 用户id
     */
    private String user_id;
    
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像url
     */
    private String picture;
    /**
     * 签名
     */
    private String signature;
    /**
     * 添加日期
     */
    private String add_date;
    /**
     * 动态内容
     */
    private String content;
    /**
     * 图片列表
     */
    private ArrayList<String> imagelist = new ArrayList<String>();
    
    /**
     * 分享类型
     */
    private String news_type;
    
    /**
     * 任务名称
     */
    private String quest_name;
    
    /**
     * 是否点赞
     */
    private String is_praise;
    
    /**
     * 分享图片
     */
    private String share_picture;
    
    /**
     * 印象
     */
    private String impression;
    
    /**
     * 赞的条数
     */
    private String praise_num;
    
    /**
     * 赞人的名字，可按位置插入
     */
    private ArrayList<String> praise_users = new ArrayList<String>();
    
    /**
     * 动态id
     */
    private String news_id;
    
    /**
     * 分享id
     */
    private String user_share_id;
    

    /**
     * Appends url to imagelist in call order. Duplicates and null values are stored as given, and
     * nothing here removes entries.
     */
    public void addImageView(String url) {
        
        imagelist.add(url);
    };
    
    public String getAdd_date() {
        return add_date;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the live list rather than a copy, so anything the caller adds or removes changes
     * this entity.
     */
    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public String getImpression() {
        return impression;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getNews_type() {
        return news_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * The count is kept as text and is not derived from praise_users, so nothing here keeps the
     * two in step.
     */
    public String getPraise_num() {
        return praise_num;
    }

    /**
     * Also the live list, so callers can edit the praise names directly.
     */
    public ArrayList<String> getPraise_users() {
        return praise_users;
    }

    public String getQuest_name() {
        return quest_name;
    }

    public String getShare_picture() {
        return share_picture;
    }

    public String getSignature() {
        return signature;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_share_id() {
        return user_share_id;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    /**
     * Despite the setter name, this appends one name to praise_users instead of replacing the
     * list, so calling it twice keeps both names.
     */
    public void setPraise_users(String praise_users) {
        this.praise_users.add(praise_users);
    }
    
    /**
     * Inserts the name at position and shifts later names right; for example, with [A, B],
     * inserting C at 0 gives [C, A, B]. Position must be between 0 and the list size, or ArrayList
     * throws IndexOutOfBoundsException, and a null position throws NullPointerException at
     * intValue.
     */
    public void setPraise_users(String praise_users, Integer position) {
        this.praise_users.add(position.intValue(), praise_users);
    }

    public void setQuest_name(String quest_name) {
        this.quest_name = quest_name;
    }

    public void setShare_picture(String share_picture) {
        this.share_picture = share_picture;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_share_id(String user_share_id) {
        this.user_share_id = user_share_id;
    }

    @Override
    public String toString() {
        // The text leaves out quest_name, share_picture, impression, praise_users and
        // user_share_id, so two entries differing only in those print the same.
        return "UserNews [user_id=" + user_id + ", nickname=" + nickname + ", picture=" + picture + ", signature=" + signature
                + ", add_date=" + add_date + ", content=" + content + ", imagelist=" + imagelist + ", news_type=" + news_type
                + ", is_praise=" + is_praise + ", praise_num=" + praise_num + ", news_id=" + news_id + "]";
    }

    
}
