package com.ds.sm.entity;

/**
 * total_complete is a percentage held as text, not a number.
 */
public class DonationCompany {
    public String company_id;  //公司id
    public String company_name;  //公司名字
    public String join_num;  //参与数量
    public String company_icon;   // 公司logo
    public String total_complete; //完成百分比
    public String total_donate; //  捐献数量
}
