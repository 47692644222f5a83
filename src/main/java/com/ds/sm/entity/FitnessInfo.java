/*
 * Fitness assessment: each scored item, such as bmi, body fat, waist-hip ratio, emotion, life
 * habit and health risk, has companion result, status, suggestion or factor strings. All fields
 * are strings, so any score comparison needs parsing first.
 */
package com.ds.sm.entity;

public class FitnessInfo {
public String id; //id
public String bmi; // bmi score1 重度肥胖，2正常，3肥胖
public String bmi_result; //bmi_result
public String  body_fat;  // score1极低，2正常，3高
public String  body_fat_result;
public String  waist_hip_ratio; // score1质量队训练，2正常，3浪费时间，4不建议
public String  waist_hip_ratio_result;
public String  emotion; // score1质量队训练，2正常，3浪费时间，4不建议
public String  emotion_status;
public String  emotion_suggestion;
public String  life_habit;
public String  life_habit_status;
public String  life_habit_suggestion;
public String  health_risk;// score1质量队训练，2正常，3浪费时间，4不建议
public String  health_risk_factor;
}
