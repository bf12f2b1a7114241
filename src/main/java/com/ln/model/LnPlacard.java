/*
 * Holds one property notice as code, name, context and time strings. context is HTML left unparsed
 * here, so whatever shows it must render or strip the markup. code has a setter but no getter.
 */
package com.ln.model;

import java.io.Serializable;

/** A property notice; context holds its HTML text. */
public class LnPlacard implements Serializable {

	private String code;
	private String name;
	private String context;
	private String time;

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
