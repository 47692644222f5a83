/*
 * Serializable vigor summary: total_vigor, level, now_level_vigor and next_level_vigor, all kept
 * as strings.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class Vigor implements Serializable {
    public String total_vigor;
    public String level;
    public String now_level_vigor;
    public String next_level_vigor;
}
