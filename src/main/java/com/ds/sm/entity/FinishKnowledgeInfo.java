package com.ds.sm.entity;

/**
 * All counters, such as hit_num and knowledge_day, are kept as strings.
 */
public class FinishKnowledgeInfo {
public String hit_num;  //点赞数量
public String medal_name;// 獎勵名称
public String medal_des;  // 獎勵描述
public String knowledge_day;  //小猴子第几天学习
public String knowledge_num;   // 打卡了多少个打科普挑战
public String challenge_id;   //更新需要的字段
public String	medal_pic;   //图片
public String	medal_id;  //奖章id
}
