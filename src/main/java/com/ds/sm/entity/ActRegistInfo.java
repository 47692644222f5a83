/*
 * Read-only holder of the sign-up activity answer, where the only field is data. Its fields carry
 * the answer's snake_case key names and are read through getters. Nothing in these classes assigns
 * them, so each stays null until filled from a response. Every value is a String, so times, counts
 * and flags such as status and is_signup arrive as text for callers to parse.
 */
package com.ds.sm.entity;

import java.util.List;

/**
 * Sign-up activity details (company/signupInfo-style response: code, message, data).
 */
public class ActRegistInfo {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * These two are public and have no getters, so callers read the fields directly.
         */
        public String signup_type, activity_time;
        private String title, sub_title, img, user_qr_code, start_time, end_time, signup_start, signup_end,
                status, is_signup, content, location, join_num, max_user;
        /**
         * Each joined user carries only a picture, and the list itself may be null when it was
         * never filled.
         */
        private List<JoinUserListBean> join_user_list;

        public String getTitle() { return title; }
        public String getSub_title() { return sub_title; }
        public String getImg() { return img; }
        public String getUser_qr_code() { return user_qr_code; }
        public String getStart_time() { return start_time; }
        public String getEnd_time() { return end_time; }
        public String getSignup_start() { return signup_start; }
        public String getSignup_end() { return signup_end; }
        public String getStatus() { return status; }
        public String getIs_signup() { return is_signup; }
        public String getContent() { return content; }
        public String getLocation() { return location; }
        public String getJoin_num() { return join_num; }
        public String getMax_user() { return max_user; }
        public List<JoinUserListBean> getJoin_user_list() { return join_user_list; }

        public static class JoinUserListBean {
            private String picture;

            public String getPicture() { return picture; }
        }
    }
}
