/*
 * Holds an article's title and content as two plain strings, with no logic.
 */
package com.ds.sm.entity;

public class TrainArticleInfo {
	public String title;
	public String content;
}
