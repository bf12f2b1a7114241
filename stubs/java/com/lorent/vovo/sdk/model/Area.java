/*
 * Stand-in for the smart-home gateway SDK's area model (no registry serves the SDK): a room of the
 * home and the devices in it, keyed by device id.
 */
package com.lorent.vovo.sdk.model;

import android.util.SparseArray;

public class Area {
	private String name;
	private SparseArray<Device> deviceArray;

	public Area(String name, SparseArray<Device> deviceArray) {
		this.name = name;
		this.deviceArray = deviceArray;
	}

	public String getName() {
		return name;
	}

	public SparseArray<Device> getDeviceArray() {
		return deviceArray;
	}
}
