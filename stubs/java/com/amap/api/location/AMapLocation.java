/*
 * Stand-in for the AMap location SDK, which no registry serves: one fix reported by
 * AMapLocationClient. A failed fix has no position (0, 0), as the SDK's own failed fixes.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	AMapLocation(double latitude, double longitude) {
		super("amap");
		setLatitude(latitude);
		setLongitude(longitude);
	}
}
