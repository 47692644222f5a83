/*
 * Wraps a single user_id string, with no other fields or methods.
 */
package com.ds.sm.entity;

public class UserID {
	public String user_id;
}
