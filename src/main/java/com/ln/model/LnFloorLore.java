/*
 * Holds one estate article as five plain strings: code, name, img, detail and time. Nothing here
 * parses the time or checks the picture text.
 */
package com.ln.model;

import java.io.Serializable;

/** An estate article (LORE_INFO). */
public class LnFloorLore implements Serializable {

	/**
	 * Write-only here: setCode exists, but this class has no getCode.
	 */
	private String code;
	private String name;
	private String img;
	private String detail;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
