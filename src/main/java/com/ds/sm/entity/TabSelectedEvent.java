/*
 * Event object carrying one int position, supplied at construction; the field stays public and
 * writable.
 */
package com.ds.sm.entity;

public class TabSelectedEvent {
    public int position;
    public TabSelectedEvent(int position){
        this.position=position;
    }
}
