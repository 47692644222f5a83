/*
 * Serializable action entry whose first six string fields describe the list row and whose last
 * three hold detail text; locked and finished are strings, not booleans, so callers must compare
 * their text.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class TrainActionListInfo implements Serializable {
	public String 		action_id;
	public String 		action_name;
	public String 		action_pic;
	public String 		day;
	public String 		locked;	// 是否可以选中
	public String 		finished;

	/** detail data **/
	public String 		main_point;
	public String 		breath;
	public String 		action_feel;
}
