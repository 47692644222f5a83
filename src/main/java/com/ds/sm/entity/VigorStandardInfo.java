/*
 * Read-only holder of the three standard groups, in which data gives each group's user count as
 * text together with a list of its own type. The three list types share id, nickname and picture
 * through UserBean. Each adds one field: today's sport items, the 7-day count or the 21-day count.
 */
package com.ds.sm.entity;

import java.util.List;

/**
 * Company vigour standards: who reached the standard today, 7 days and 21 days in a row.
 */
public class VigorStandardInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * These counts are separate fields and are not computed from the lists, so nothing here
         * ties them to the lists' sizes.
         */
        private String today_standard_user_num, day7_standard_user_num, day21_standard_user_num;
        private List<TodayStandardListBean> today_standard_list;
        private List<Day7StandardListBean> day7_standard_list;
        private List<Day21StandardListBean> day21_standard_list;

        public String getToday_standard_user_num() { return today_standard_user_num; }
        public String getDay7_standard_user_num() { return day7_standard_user_num; }
        public String getDay21_standard_user_num() { return day21_standard_user_num; }
        public List<TodayStandardListBean> getToday_standard_list() { return today_standard_list; }
        public List<Day7StandardListBean> getDay7_standard_list() { return day7_standard_list; }
        public List<Day21StandardListBean> getDay21_standard_list() { return day21_standard_list; }

        /**
         * Callers can treat entries of any of the three lists as UserBean when they only need the
         * shared name and picture.
         */
        public static class UserBean {
            private String user_id, nickname, picture;

            public String getUser_id() { return user_id; }
            public String getNickname() { return nickname; }
            public String getPicture() { return picture; }
        }

        /**
         * sport_items is a list of plain strings and stays null when the response has no such key.
         */
        public static class TodayStandardListBean extends UserBean {
            private List<String> sport_items;

            public List<String> getSport_items() { return sport_items; }
        }

        public static class Day7StandardListBean extends UserBean {
            private String standard_times7;

            public String getStandard_times7() { return standard_times7; }
        }

        public static class Day21StandardListBean extends UserBean {
            private String standard_times21;

            public String getStandard_times21() { return standard_times21; }
        }
    }
}
