/*
 * A flat record of one offline body test. It holds personal details and body measures, then a raw
 * value and a matching _result string for each test item. After these come a risk string and a
 * tips string for each area. Every value, numbers included, is kept as text.
 */
package com.ds.sm.entity;

/**
 * 离线的体测的实体类
 * 
 */
public class Linefit {
	public String id;//id
	public String name;
	public String age;
	public String sex;
	public String height;//身高
	public String weight;//体重
	public String body_fat;//脂肪率
	public String body_fat_result;
	public String waist_hip_ratio;//腰臀比
	public String waist_hip_ratio_result;
	public String bmi;//BMI
	public String bmi_result;
	public String fitness_number;//编号
	public String report_date;
	/**
	 * Left-leg and right-leg balance are kept as two separate value-and-result pairs.
	 */
	public String balance_left;//单脚站立
	public String balance_left_result;
	public String balance_right;
	public String balance_right_result;
	public String flexible;//坐体前屈
	public String flexible_result;
	public String endurance;//有氧能力
	public String endurance_result;
	public String core;//核心稳定性
	public String core_result;
	public String heart_lung;//心肺耐力
	public String heart_lung_result;
	/**
	 * From here on, each *_risk field is followed by the *_tips field for the same area.
	 */
	public String balance_risk;//肌肉力量风险
	public String balance_tips;
	public String flexible_risk;//柔韧性风险
	public String flexible_tips;
	public String endurance_risk;//有氧能力风险
	public String endurance_tips;
	public String heart_lung_risk;//心肺耐力风险
	public String heart_lung_tips;
	public String core_risk;//核心风险
	public String core_tips;
	public String basic_risk;//体能基础风险
	public String basic_tips;
}
