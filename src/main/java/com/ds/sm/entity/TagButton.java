package com.ds.sm.entity;

/**
 * A tag the 7-minute sessions can be searched by.
 */
public class TagButton {
    private String tag_id;
    private String tag_name;

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
