/*
 * Generic wrapper pairing a code and message string with a payload of type T.
 */
package com.ds.sm.entity;

public class CodeMessage<T> {
	public String code;
	public String message;
	public T data;
}
