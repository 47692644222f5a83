/*
 * Read-only holder of a team ranking. data gives the user's join flag as text and lists teams with
 * id, name, members, review, join flag, average value, label and unit.
 */
package com.ds.sm.entity;

import java.util.List;

/**
 * Team ranking of a team event: data.user_is_join and data.list.
 */
public class TeamRankInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String user_is_join;
        private List<ListBean> list;

        public String getUser_is_join() { return user_is_join; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * avg_value is text and its label and unit come from the response, so no unit is fixed
             * in code.
             */
            private String team_id, team_name, team_users, team_review, is_join, avg_value, label, unit;

            public String getTeam_id() { return team_id; }
            public String getTeam_name() { return team_name; }
            public String getTeam_users() { return team_users; }
            public String getTeam_review() { return team_review; }
            public String getIs_join() { return is_join; }
            public String getAvg_value() { return avg_value; }
            public String getLabel() { return label; }
            public String getUnit() { return unit; }
        }
    }
}
