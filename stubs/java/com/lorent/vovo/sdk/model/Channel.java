/*
 * Stand-in for the smart-home gateway SDK's channel model (no registry serves the SDK): one switch
 * of a device, whose on/off state is bit 1 << id of the device state.
 */
package com.lorent.vovo.sdk.model;

public class Channel {
	private int id;
	private String name;
	private boolean checked;

	public Channel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Takes the whole device state and keeps this channel's bit of it. */
	public void setChecked(int deviceState) {
		checked = (deviceState & (1 << id)) != 0;
	}

	public boolean isChecked() {
		return checked;
	}
}
