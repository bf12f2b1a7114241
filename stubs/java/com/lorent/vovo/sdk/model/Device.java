/*
 * Stand-in for the smart-home gateway SDK's device model (no registry serves the SDK): a device on
 * the gateway; its state is a bit mask, bit 1 << channel id set meaning that channel is on.
 */
package com.lorent.vovo.sdk.model;

public class Device {
	private String devName;
	private int productId;
	private int state;

	public Device(String devName, int productId, int state) {
		this.devName = devName;
		this.productId = productId;
		this.state = state;
	}

	public String getDevName() {
		return devName;
	}

	public int getProductId() {
		return productId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
