/*
 * Read-only holder of one group's full list, where each entry has id, nickname, picture, both
 * streak counts and sport items.
 */
package com.ds.sm.entity;

import java.util.List;

/**
 * Full list of one vigour-standard group (today / 7 days / 21 days): data.list.
 */
public class ToDayVigorListInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * An entry can carry either streak count or both, and whichever the response leaves
             * out stays null.
             */
            private String user_id, nickname, picture, standard_times7, standard_times21;
            private List<String> sport_items;

            public String getUser_id() { return user_id; }
            public String getNickname() { return nickname; }
            public String getPicture() { return picture; }
            public String getStandard_times7() { return standard_times7; }
            public String getStandard_times21() { return standard_times21; }
            public List<String> getSport_items() { return sport_items; }
        }
    }
}
