/*
 * Club manager entry: nickname, picture, level, user id, certification flag and real name.
 */
package com.ds.sm.entity;

public class ClubManagerInfo {
    public String  nickname;
    public String  picture;
    public String  vigor_level;
    public String  user_id;
    public String  isCertifiedCompany;

    public String  realname;
}
