package com.ds.sm.entity;

/**
 * question_type is a String code, so compare it as text, not as an int.
 */
public class BaeseAssess {
public String id;  //id
public String title;  //问题内容
public String question_type;  //问题类型：1/正方体，2="/六边形/球体，3="/部分增长
public String tip_title;   //提示标题
public String tip_url;   //提示url
}
