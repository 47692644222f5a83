package com.ds.sm.entity;

/**
 * correct holds "1" or "0" as text. A non-null user_answer_id marks the user's choice.
 */
public class Answerinfo {
public String answer_id;  //答案id
public String answer;    //答案
public String correct;   // 1为正确答案，0为错误
public String user_answer_id;  //存在表示用户选择的是此答案
}
