package com.ds.sm.entity;

/**
 * The int field defaults to 0 when never set, which is not the value 1.
 */
public class MineCameraFaceEvent {
	/**我的中使用相机通讯实体类*/

	/**面相问题标识 1是正面本人*/
	public int face;
}
