package com.ds.sm.entity;

/**
 * 知识问答提交的实体类
 */

public class KnowledgeData {
	//knowledge_id=1&answer_id=1,30,2&id=3123
   public String knowledge_id;
    //上面是问题的id
   public String answer_id;
    //Answer_id是答案的id
   public String hit;
    //这个是是否全中
}
