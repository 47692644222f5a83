/*
 * Keeps one boolean per answer index in a HashMap with Integer keys.
 */
package com.ds.sm.entity;

import java.util.HashMap;

/**
 * 知识问答的答案的实体类
 */

public class KnowledgeAnswer {
	public HashMap<Integer, Boolean> hashMap;
	//类似于{0:boolean,1:boolean,2:boolean,3:boolean}
}
