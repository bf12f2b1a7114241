/*
 * Stand-in for the AMap location SDK, which no registry serves: one fix reported by
 * AMapLocationClient. Error code 0 is a good fix; any other code is a failed one, told by errorInfo.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private int errorCode;
	private String errorInfo;
	private String address;

	AMapLocation(double latitude, double longitude, String address) {
		super("amap");
		setLatitude(latitude);
		setLongitude(longitude);
		this.address = address;
		errorInfo = "success";
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("amap");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getAddress() {
		return address;
	}
}
