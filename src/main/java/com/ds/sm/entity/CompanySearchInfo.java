package com.ds.sm.entity;

import java.io.Serializable;

/**
 * type "1", "2" or "3" distinguishes club, company and user results.
 */
public class CompanySearchInfo implements Serializable {
	public String type; //1 俱乐部  2  公司 3 用户
	public String message; // 活力值
	public String id; // id
	public String company_name; //名字
	public String app_image;

}
