/*
 * Read-only holder of the sign-up list answer. data gives the count as text and a list of people,
 * each with id, nickname, picture, date, vigour level and certification flag, all as strings.
 */
package com.ds.sm.entity;

import java.util.List;

/**
 * People signed up for an activity: data.join_num and data.list.
 */
public class ActRegistListInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String join_num;
        private List<ListBean> list;

        public String getJoin_num() { return join_num; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * There are no setters, so these keep whatever a response filled in and are null
             * otherwise.
             */
            private String user_id, nickname, picture, add_date, vigor_level, isCertifiedCompany;

            public String getUser_id() { return user_id; }
            public String getNickname() { return nickname; }
            public String getPicture() { return picture; }
            public String getAdd_date() { return add_date; }
            public String getVigor_level() { return vigor_level; }
            public String getIsCertifiedCompany() { return isCertifiedCompany; }
        }
    }
}
