package com.ds.sm.entity;

/**
 * flag is a string, so compare it with equals, not ==.
 */
public class MineSportDataDeteteEvent {
	/**我的运动数据删除通讯*/
	
	/**flag是标识 sport是某日某次总的删除  action 是动作删除  1是删除成功*/
	public String flag;
}
