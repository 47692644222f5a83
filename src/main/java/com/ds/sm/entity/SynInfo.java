/*
 * Serializable record of one synced session with eight string fields; the totals are kept as text,
 * so callers must parse them before doing arithmetic.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class SynInfo implements Serializable {
    public String source;
    public String pic;
    public String name;
    public String total_time;
    public String total_length;
    public String total_cal;
    public String upload_time;
    public String id;

}
