package com.ds.sm.entity;

/**
 * One dated record. All amounts, including the complete percentage, are strings.
 */
public class DonationUserHistory {
    public String steps; // 步数
    public String kilometers;  //里程
    public String complete;  // 完成百分比
    public String donate_money; // 捐献步数
    public String add_date;   // 时间
}
