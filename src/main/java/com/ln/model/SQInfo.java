/*
 * Holds one grant code row as six strings plus a click flag. The code accessors are spelled
 * lower-case, getcode and setcode, unlike the getCode of the other model classes, so callers must
 * use these exact names.
 */
package com.ln.model;

import java.io.Serializable;

/** A grant code the owner issued (GETSQCODELIST); click is its tick in the delete list. */
public class SQInfo implements Serializable {

	private String floorname;
	private String phone;
	private String code;
	private String isowner;
	private String message;
	/**
	 * ownername has a setter but no getter here.
	 */
	private String ownername;
	/**
	 * Starts false and changes only through setClick; being non-transient it is kept when the
	 * object is serialized.
	 */
	private boolean click;

	public String getFloorname() {
		return floorname;
	}

	public void setFloorname(String floorname) {
		this.floorname = floorname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getIsowner() {
		return isowner;
	}

	public void setIsowner(String isowner) {
		this.isowner = isowner;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	public boolean getClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
