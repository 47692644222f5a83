/*
 * Wraps a single image url string, zheng_url.
 */
package com.ds.sm.entity;

public class PhotoInfo {
public String zheng_url;
}
