/*
 * Stand-in for the AMap location SDK, which no registry serves: the settings of a location request.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
	boolean onceLocation;

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/** The position comes from a setting, so every mode gives the same fix. */
	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}
}
