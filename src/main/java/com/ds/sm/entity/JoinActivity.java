/*
 * Holds one public string, TAG, and nothing else.
 */
package com.ds.sm.entity;

public class JoinActivity{
	public String TAG;
}
