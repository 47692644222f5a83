/*
 * Body test result with a total score, share title, description and URL, six value strings and an
 * add date, all kept as strings.
 */
package com.ds.sm.entity;

public class BodyTestResult {
public String total;  //总分
public String share_title;  //分享标题
public String share_des;//分享描述
public String share_url;   //   分享url
public String value1; //数据1说明
public String value2;
public String value3;
public String value4;
public String value5;
public String value6;
public String add_date;
}
