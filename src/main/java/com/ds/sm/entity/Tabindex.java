/*
 * Serializable holder of two strings and a CheckReturnNewInfo; serializing a non-null reference
 * requires that type to be Serializable too.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class Tabindex implements Serializable {
	public String index;
	public String TAG;
	public CheckReturnNewInfo checkReturnNewInfo;
}
