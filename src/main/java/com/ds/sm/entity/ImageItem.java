/*
 * A serializable image record: its id, its source and thumbnail paths, and a selected flag that
 * starts false.
 */
package com.ds.sm.entity;

import java.io.Serializable;

/***图片实体类*/
public class ImageItem implements Serializable{

	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId; 
	public String sourcePath;
	public String thumbnailPath;
	public boolean isSelected = false;
}
