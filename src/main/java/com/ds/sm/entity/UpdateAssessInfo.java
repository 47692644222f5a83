/*
 * Answer to one question; the answer field defaults to the string "-1" until a real answer is
 * assigned.
 */
package com.ds.sm.entity;

public class UpdateAssessInfo {
	public String question_id; // question_id
	public String answer = "-1"; // answer ID(1,2,3,...)
	public String question_type;
}
