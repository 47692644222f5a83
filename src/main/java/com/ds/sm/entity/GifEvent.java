/*
 * Carries a single int index to whatever code receives it.
 */
package com.ds.sm.entity;

public class GifEvent {
    public int index;
}
