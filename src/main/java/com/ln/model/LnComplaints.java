/*
 * Holds one complaint row: its code, name and time, all kept as plain strings with no parsing or
 * checks, so callers format the time themselves.
 */
package com.ln.model;

import java.io.Serializable;

/** A complaint in the owner's list (COMPLAINTS). */
public class LnComplaints implements Serializable {

	private String code;
	private String name;
	private String time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
