/*
 * Serializable container holding the quest details of a seven-day program and a list of Sport
 * entries.
 */
package com.ds.sm.entity;

import java.util.ArrayList;
import java.util.List;

public class ObjectList extends Entity{
	private static final long serialVersionUID = 1L;
	/**
	 * 七日挑战的细节信息列表
	 */
	public List<PtrainerGroupQuest> quests;
	/**
	 * Both lists start null until they are assigned.
	 */
	public ArrayList<Sport> joinList;
}
