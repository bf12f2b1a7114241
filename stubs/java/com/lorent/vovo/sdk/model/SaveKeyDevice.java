/*
 * Stand-in for the smart-home gateway SDK's switch device (no registry serves the SDK): a device
 * with channels, whose devType picks the panel the app draws (26, 27 curtains; others N-gang).
 */
package com.lorent.vovo.sdk.model;

public class SaveKeyDevice extends Device {
	private int devType;
	private Channel[] channels;

	public SaveKeyDevice(String devName, int productId, int state, int devType, Channel[] channels) {
		super(devName, productId, state);
		this.devType = devType;
		this.channels = channels;
	}

	public int getDevType() {
		return devType;
	}

	public Channel[] getChannels() {
		return channels;
	}
}
