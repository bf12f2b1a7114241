/*
 * Holds a picked estate as its code and name, both plain strings with getters and setters and no
 * checks.
 */
package com.ln.model;

import java.io.Serializable;

/** An estate picked from the estate list. */
public class LnFloor implements Serializable {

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
