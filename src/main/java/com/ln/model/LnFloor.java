package com.ln.model;

import java.io.Serializable;

/** An estate picked from the estate list. */
public class LnFloor implements Serializable {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
