package com.ln.model;

import java.io.Serializable;

/** A question of the satisfaction survey (SATISFACTION). */
public class LnSatisfaction implements Serializable {

	private String code;
	private String name;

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
