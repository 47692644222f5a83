/*
 * Plain holder for one message-style record: sender id, nickname, picture, send flag, content and
 * date, all kept as Strings behind getters and setters with no checks.
 */
package com.ds.sm.entity;

/**
 * Unlike the other entities here, it does not extend Entity.
 */
public class Witer {
    private String user_id;
    private String nick_name;
    private String picture;
    /**
     * Stored as text; nothing in this class gives meaning to its values.
     */
    private String is_send;
    private String content;
    private String add_date;

    public String getAdd_date() {
        return add_date;
    }

    public String getContent() {
        return content;
    }

    public String getIs_send() {
        return is_send;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPicture() {
        return picture;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
