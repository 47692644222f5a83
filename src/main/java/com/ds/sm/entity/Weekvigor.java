/*
 * Pairs a day with its total_vigor, both kept as plain strings.
 */
package com.ds.sm.entity;

public class Weekvigor {
    public String total_vigor;
    public String day;
}
