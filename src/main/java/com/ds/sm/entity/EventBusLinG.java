/*
 * Carries a single tag string to whatever code receives it.
 */
package com.ds.sm.entity;

public class EventBusLinG {
    public String tag;
}
