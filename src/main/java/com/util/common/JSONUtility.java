package com.util.common;

import org.json.JSONObject;

public class JSONUtility {

	/** The value of key as text; "" when the key is missing or null. */
	public static String getString(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.optString(key);
	}
}
