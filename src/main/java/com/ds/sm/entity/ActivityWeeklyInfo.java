/*
 * Read-only holder in which data carries the nickname, date range, total vigour and a tip, all
 * kept as text just as the response gives them.
 */
package com.ds.sm.entity;

/**
 * The user's weekly vigour report shared as a card.
 */
public class ActivityWeeklyInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String nickname, date_range, total_vigor, vigor_tips;

        public String getNickname() { return nickname; }
        public String getDate_range() { return date_range; }
        public String getTotal_vigor() { return total_vigor; }
        public String getVigor_tips() { return vigor_tips; }
    }
}
