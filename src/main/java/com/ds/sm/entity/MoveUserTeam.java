/*
 * Holds one int counter, addNum, which starts at zero.
 */
package com.ds.sm.entity;

public class MoveUserTeam {
	public int addNum;
	//在roomMoveAdapter中计数用的
	
}
