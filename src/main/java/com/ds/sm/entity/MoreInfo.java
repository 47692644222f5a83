package com.ds.sm.entity;

/**
 * One editable text row (a team name) on the new-event screen.
 */
public class MoreInfo {
    private String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
