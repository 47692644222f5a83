package com.ds.sm.entity;

/**
 * is_active uses "1" for active and "2" for inactive, not "0".
 */
public class CompanyInfo {
	public String company_id; //公司ID
	public String company_name; //公司名字
	public String is_active; // 是否已经激活 1 已经激活 2未激活
	public String company_code; //公司代码
	public String app_image;
}
