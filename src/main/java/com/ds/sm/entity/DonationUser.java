package com.ds.sm.entity;

/**
 * total_donate and total_complete are text and need parsing before any arithmetic.
 */
public class DonationUser {
    public String isCertifiedCompany;  // 是否合伙人
    public String user_id; //  用户id
    public String picture;     // 头像
    public String nickname;      // 名字
    public String total_donate;   // 捐献里程
    public String total_complete;  //完成百分比
}
