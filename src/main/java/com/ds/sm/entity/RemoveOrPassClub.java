package com.ds.sm.entity;

public class RemoveOrPassClub {
	/**
	 * status is a string, so compare it with "1" as text, not as an int.
	 */
	public String status;
	//判断同意或者是踢人是否成功
	//成功为1
}
