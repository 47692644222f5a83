/*
 * Pairs a question count and type name with its questions; the list starts empty rather than null.
 */
package com.ds.sm.entity;

import java.util.ArrayList;

public class BaeseAssessInfo {
    public  String nums; // 题目总数
    public String name;  //类型

    public ArrayList<BaeseAssess>question = new ArrayList<>();
}
