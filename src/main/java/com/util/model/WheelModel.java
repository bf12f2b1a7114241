package com.util.model;

import java.io.Serializable;

/** One row of a wheel: the shown name, a code and the object it stands for. */
public class WheelModel implements Serializable {

	private String wheelName;
	private String wheelCode;
	private Object wheelObj;

	public String getWheelName() {
		return wheelName;
	}

	public void setWheelName(String wheelName) {
		this.wheelName = wheelName;
	}

	public void setWheelCode(String wheelCode) {
		this.wheelCode = wheelCode;
	}

	public Object getWheelObj() {
		return wheelObj;
	}

	public void setWheelObj(Object wheelObj) {
		this.wheelObj = wheelObj;
	}

	/** The wheel adapter shows this text. */
	@Override
	public String toString() {
		return wheelName;
	}
}
