package com.ln.common;

import java.io.Serializable;

/** A menu entry: its code, label and icon (a drawable id). */
public class MenuIndex implements Serializable {

	private String code;
	private String name;
	private int img;

	public MenuIndex(String code, String name, int img) {
		this.code = code;
		this.name = name;
		this.img = img;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}
}
