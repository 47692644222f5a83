/*
 * One user who praised a post, with display fields and the date.
 */
package com.ds.sm.entity;

public class PraiseUsersInfo {
public String user_id;
public String nickname;
public String picture;
public String vigor_level;
public String add_date;
public String isCertifiedCompany;
}
