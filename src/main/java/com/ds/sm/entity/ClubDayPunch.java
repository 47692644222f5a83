/*
 * One user's daily punch row in a club: name, avatar, badges, feedback and user id, plus an image
 * list that starts empty.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class ClubDayPunch {
    public String nickname; // 名字
    public String picture; //用户头像
    public String isCertifiedCompany; //1超级合伙人
    public String sport_daka; //小图标
    public String food_daka; //小图标
    public String finish_feedback; //反馈
    public String user_id;
    public ArrayList<ImageInfo> image_list = new ArrayList<>();

    /**
     * Non-static inner class, so building one directly needs an enclosing ClubDayPunch instance.
     */
    public class ImageInfo
    {
        public String is_praise;
        public String praise_num;
        public String reply_num;
        public String url;
        public String user_id;
        public String sport_item;
        public String friend_news_id;
    }
}
