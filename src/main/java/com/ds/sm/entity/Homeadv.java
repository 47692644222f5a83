/*
 * Holds only an image address string.
 */
package com.ds.sm.entity;

public class Homeadv {
    public String url; // 图片地址
}
