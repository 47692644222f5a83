/*
 * Serializable notice holding a club id, title, content, a has_picture flag and a list of strings
 * that starts empty rather than null.
 */
package com.ds.sm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadNoticeInfo implements Serializable {
	public String club_id;
	public String title;
	public String content;
	public String has_picture;
	public ArrayList<String> list = new ArrayList<String>();
}
