/*
 * Holds only a club description string.
 */
package com.ds.sm.entity;

public class ClubIntroduce {
    public String des; // 简介
}
