/*
 * Holds a house the owner can grant access to: code can be read and written, while floorname and
 * id can only be set here, since this class has no getters for them.
 */
package com.ln.model;

import java.io.Serializable;

/** A house the owner can grant access to. */
public class SqOwner implements Serializable {

	private String code;
	private String floorname;
	private int id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFloorname(String floorname) {
		this.floorname = floorname;
	}

	public void setId(int id) {
		this.id = id;
	}
}
