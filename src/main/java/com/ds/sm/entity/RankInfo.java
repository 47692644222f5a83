/*
 * One ranking row: rank id, the user's display fields and a completion value.
 */
package com.ds.sm.entity;

public class RankInfo {
 public String rank_id;
 public String user_id;
 public String picture;
 public String nickname;
 public String complete;
 public String vigor_level;
 public String isCertifiedCompany;
}
