/*
 * An event that carries a flag, an item, a sport id, a full MineSportsDataDetailInfo and a map
 * from strings to Integer values.
 */
package com.ds.sm.entity;

import java.util.HashMap;

public class SportDataShareEvent {
	/**flag是标识 sport是分享某日某次总的数据  action 是分享某日某次某个动作的 */
	public String flag;
	public String item;
	public String sport_id;
	public MineSportsDataDetailInfo info;
	public HashMap<String, Integer> hashmap;
}
