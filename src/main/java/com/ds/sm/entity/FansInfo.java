/*
 * Fan entry with user id, picture, add date, nickname, level and partner flag.
 */
package com.ds.sm.entity;

public class FansInfo {
public String user_id;
public String picture;
public String add_date;
public String nickname;
public String  vigor_level;
public String  isCertifiedCompany;   //   1超级合伙人
}
