package com.example.luneng.base;

import com.amap.api.location.AMapLocation;

public class Utils {

	/** The fix as "longitude,latitude", the form the housekeeper search sends as its location. */
	public static String getLocationStr(AMapLocation location) {
		return location.getLongitude() + "," + location.getLatitude();
	}
}
