/*
 * Minimal pair of an id and a display name, with getters and setters and no serialization.
 */
package com.ds.sm.entity;

/**
 * 小伙伴Model
 */
public class Partner {
	private String id;

	private String nameString;

	public String getId() {
		return id;
	}

	public String getNameString() {
		return nameString;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

}
