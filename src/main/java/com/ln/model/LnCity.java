/*
 * Holds one city as a code and a display name, both plain strings set and read through accessors.
 */
package com.ln.model;

import java.io.Serializable;

/** A city (CITY). */
public class LnCity implements Serializable {

	private String code;
	private String name;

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
}
