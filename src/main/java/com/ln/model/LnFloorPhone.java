/*
 * Holds one estate service phone as a name and a number, both kept as strings, so leading zeros
 * and separators survive.
 */
package com.ln.model;

import java.io.Serializable;

/** A service phone of an estate (FLOORPHONE). */
public class LnFloorPhone implements Serializable {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
