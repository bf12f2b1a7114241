/*
 * Stand-in for the smart-home gateway SDK's scene model (no registry serves the SDK): a named
 * scene and the devices it sets, keyed by device id; the gateway holds the states it sets them to.
 */
package com.lorent.vovo.sdk.model;

import android.util.SparseArray;

public class Scene {
	private int id;
	private String name;
	private SparseArray<Device> allDevices;

	public Scene(int id, String name, SparseArray<Device> allDevices) {
		this.id = id;
		this.name = name;
		this.allDevices = allDevices;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public SparseArray<Device> getAllDevices() {
		return allDevices;
	}
}
