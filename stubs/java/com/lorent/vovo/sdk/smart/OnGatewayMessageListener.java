/*
 * Stand-in for the smart-home gateway SDK's message listener (no registry serves the SDK): what
 * the gateway reports. Callbacks come on the thread that caused them, not necessarily the UI one.
 */
package com.lorent.vovo.sdk.smart;

import com.lorent.vovo.sdk.model.Area;
import com.lorent.vovo.sdk.model.Device;
import com.lorent.vovo.sdk.model.Scene;

public interface OnGatewayMessageListener {

	void onDeviceAdd(Device device);

	void onDeviceChanged(Device device);

	void onDeviceDelete(Device device);

	void onSceneAdd(Scene scene);

	void onCurrentSceneChanged(Scene scene);

	void onSceneChanged(Scene scene);

	void onSceneDelete(Scene scene);

	void onAreaAdd(Area area);

	void onAreaChanged(Area area);

	void onAreaDelete(Area area);

	void onAlarmMessage(Device device, String message);
}
