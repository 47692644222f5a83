/*
 * A held medal's name, lit picture, description and the date it was added.
 */
package com.ds.sm.entity;

public class MyMedal {

	public String name;
	//是名字
	public String pic_have;
	//这个是点亮的图片
	public String des;
	//这个是中文描述
	public String add_date;
}
