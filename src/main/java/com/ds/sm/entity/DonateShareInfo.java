package com.ds.sm.entity;

/**
 * steps and kilometers feed progress bars. The totals are separate text fields.
 */
public class DonateShareInfo {
 public  String  sponsor; // 公司名字
 public  String  sponsor_img; // 公司logo
 public  String  donate_days; //捐献天数
 public String company_total_kilometers;  // 公司总里程
 public String user_total_kilometers;   // 个人总里程
 public String company_total_steps;  // 公司总步数
 public String user_total_donate_money;  // 个人总金额

 public  String steps; // 用户步数进度条
 public  String kilometers;  // 用户公里数进度条
 public String company_name; //公司名字
 public  String user_total_steps; // 用户总步数

}
