package com.ds.sm.entity;

/**
 * free is "1" for free or "0" for paid. event_type codes run from 1 to 5 as text.
 */
public class EventTypeList {

public String type_name; //标题
public String id;
public String category_id;  // 分类id  活动1 icon2  视频3 免费
public String img;
public String type_brief;  //描述
public String event_type; //1   微信  2 大赛  3微视频  4 天天向上  5 app
public String	free; //是否免费  1 免费  0 收费
}
