package com.ds.sm.entity;

/**
 * A team of a team event as edited on the team-management screen; an empty one is also posted
 * on the EventBus to make the ranking pages reload.
 */
public class TeamManage {
    private String team_id, team_name;

    public String getTeam_id() { return team_id; }
    public void setTeam_id(String team_id) { this.team_id = team_id; }
    public String getTeam_name() { return team_name; }
    public void setTeam_name(String team_name) { this.team_name = team_name; }
}
