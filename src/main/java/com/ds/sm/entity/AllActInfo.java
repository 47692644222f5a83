/*
 * Holds an id, a label name and a name, all as strings.
 */
package com.ds.sm.entity;

public class AllActInfo {
    public String id;
    public String label_name;
    public String name;
}
