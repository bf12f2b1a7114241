/*
 * Holds one forum section or circle as four strings: code, name, img and numsPeople. numsPeople is
 * text even when it holds a number, so callers parse it before any arithmetic.
 */
package com.ln.model;

import java.io.Serializable;

/** A forum section or circle; an empty code stands for the recommended posts. */
public class LnSection implements Serializable {

	private String code;
	private String name;
	private String img;
	private String numsPeople;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNumsPeople() {
		return numsPeople;
	}

	public void setNumsPeople(String numsPeople) {
		this.numsPeople = numsPeople;
	}
}
