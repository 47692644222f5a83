/*
 * One field given as a name and value pair.
 */
package com.ds.sm.entity;

public class SignFieldInfo {
   public String field_name;
   public String field_value;
}
