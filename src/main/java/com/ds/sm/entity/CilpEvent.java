/*
 * Holds one path string, stored in the upper-case PATH field.
 */
package com.ds.sm.entity;

public class CilpEvent {
    public String  PATH;
}
