/*
 * A courseware entry holding an id and a quest name.
 */
package com.ds.sm.entity;

/**
 * 课件的实体类
 */

public class PtrainerInfo {
   public String id;
   public String quest_name;
 }
