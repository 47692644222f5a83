package com.ds.sm.entity;

public class UpdateAssessBodyInfo {
	public String question_type = "1";
	public String sex = "0";// "性别",
	/**
	 * Numeric fields default to 0, so an unset value cannot be told apart from a real zero.
	 */
	public int year = 0;// "年龄",
	public int height = 0;// "身高",
	public int waist = 0;// "腰围",
	public int hipline = 0;// "臀围",
	public int body_fat = 0;// "体脂",
	public float weight = 0;// "体重",
}
