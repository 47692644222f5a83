/*
 * Carries one key and value pair of strings, both null until a caller assigns them.
 */
package com.ds.sm.entity;

public class XGPushKeyEvent {
    public String key;
    public String value;
}
