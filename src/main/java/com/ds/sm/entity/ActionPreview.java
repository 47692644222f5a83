/*
 * Carries a single int index to whatever code receives it.
 */
package com.ds.sm.entity;

public class ActionPreview {
    public int index;
}
