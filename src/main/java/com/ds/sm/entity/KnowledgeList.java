/*
 * One quiz question: its id, day, title text and optional explanation, with an answer list that
 * starts as an empty ArrayList.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * 知识问答中关于问题和答案的jsonArray
 */

public class KnowledgeList {
    public String id;
    //这个是knowledge_id
	public String day;
	//这个由第几天了
	public String title;
	//这个是问题
	public String extend;
	//这个如果是不为空的那么就是前面是答案，后面就写答案的解析，来告诉用户为什么是这个游戏
	public ArrayList<Answerinfo> answer_list = new ArrayList<Answerinfo>();

}
