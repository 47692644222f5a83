/*
 * Read-only holder of the company answer. data holds the company's identity, its flags, its counts
 * and limits as strings, and a list of today's standard-reaching users with only id and picture.
 * With no setters, values come only from a response, and any key left out stays null.
 */
package com.ds.sm.entity;

import java.util.List;

/**
 * The user's company with today's vigour-standard summary (company tab, wallet).
 */
public class CompanyVolInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Flags such as isCertifiedCompany and isAppAdmin, and numbers such as notice_num and
         * withdraw_limit, are strings, so callers must compare or parse them themselves.
         */
        private String company_id, company_name, company_image, company_type, isCertifiedCompany, isAppAdmin,
                fitness_center, user_cwid, notice_num, today_standard_user_num, withdraw_limit;
        /**
         * today_standard_user_num is a separate field and is not derived from this list's size.
         */
        private List<TodayStandardListBean> today_standard_list;

        public String getCompany_id() { return company_id; }
        public String getCompany_name() { return company_name; }
        public String getCompany_image() { return company_image; }
        public String getCompany_type() { return company_type; }
        public String getIsCertifiedCompany() { return isCertifiedCompany; }
        public String getIsAppAdmin() { return isAppAdmin; }
        public String getFitness_center() { return fitness_center; }
        public String getUser_cwid() { return user_cwid; }
        public String getNotice_num() { return notice_num; }
        public String getToday_standard_user_num() { return today_standard_user_num; }
        public String getWithdraw_limit() { return withdraw_limit; }
        public List<TodayStandardListBean> getToday_standard_list() { return today_standard_list; }

        public static class TodayStandardListBean {
            private String user_id, picture;

            public String getUser_id() { return user_id; }
            public String getPicture() { return picture; }
        }
    }
}
