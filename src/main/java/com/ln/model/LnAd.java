/*
 * Holds one home banner ad as four string fields with getters and setters. Nothing checks or
 * converts them, so time keeps whatever text it was given.
 */
package com.ln.model;

import java.io.Serializable;

/** A home banner ad (INDEX business.ads[]). */
public class LnAd implements Serializable {

	private String url;
	private String name;
	private String desc;
	private String time;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
