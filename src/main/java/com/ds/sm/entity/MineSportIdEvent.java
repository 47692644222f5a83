/*
 * An event object that carries only one training plan's sport_id string.
 */
package com.ds.sm.entity;

public class MineSportIdEvent {
	/**表来自训练计划页面的点标识 */

	/**训练计划的主键id*/
	public String sport_id;
}
