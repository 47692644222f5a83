/*
 * Carries one boolean flag, bo, that starts true.
 */
package com.ds.sm.entity;

public class DownGif {
    public boolean bo  = true;
}
