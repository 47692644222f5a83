/*
 * Pairs a vigor value with a level string; unlike Vigor, this class is not Serializable.
 */
package com.ds.sm.entity;

public class VigorLevel {
    public String vigor;
    public String level;
}
