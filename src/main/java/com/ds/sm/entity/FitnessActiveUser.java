/*
 * Active member entry with user id, name, partner flag, avatar, level and workout count, all kept
 * as strings.
 */
package com.ds.sm.entity;

public class FitnessActiveUser {
    public String	 user_id ;    // 用户id，nickname,picture,vigor_level,isCertifiedCompany,checkin_num
    public String nickname; // 名字
    public String isCertifiedCompany; // 1超级合伙人
    public String picture; // 头像
    public String vigor_level; // 活力值
    public String checkin_num; // 锻炼次数
}
