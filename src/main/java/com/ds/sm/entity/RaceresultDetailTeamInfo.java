/*
 * One member's race result row: user and team ids, display fields, completion with its unit, and
 * event type.
 */
package com.ds.sm.entity;

public class RaceresultDetailTeamInfo {
	public String user_id;
   public String team_id;
   public String picture;
   public String nickname;
   public String complete;
   public String unit;
   public String vigor_level;
   public String event_type;
   public String isCertifiedCompany;
}
