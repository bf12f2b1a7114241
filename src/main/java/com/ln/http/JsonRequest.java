package com.ln.http;

import com.elmenex.qz.qz.util.MD5;
import com.loopj.android.http.RequestParams;
import com.util.http.TokenManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the app server: the form fields bizData (the request type, the app's keys, the
 * session token and the business fields) and digest, the MD5 of bizData and the salt.
 */
public class JsonRequest {
	static final String APP_ID = "your-app-id";
	static final String APP_KEY = "your-app-key";
	static final String DIGEST_SALT = "your-digest-salt";

	private final String requestType;
	private final JSONObject business = new JSONObject();

	public JsonRequest(String requestType) {
		this.requestType = requestType;
	}

	/** A null value is sent as JSON null. */
	public void addBusiness(String key, Object value) {
		try {
			business.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	public RequestParams getRequestParams() {
		JSONObject bizData = new JSONObject();
		try {
			bizData.put("reqType", requestType);
			bizData.put("appId", APP_ID);
			bizData.put("appKey", APP_KEY);
			bizData.put("token", TokenManager.getSessionToken());
			bizData.put("business", business);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		String text = bizData.toString();
		RequestParams params = new RequestParams();
		params.put("bizData", text);
		params.put("digest", MD5.ENCODE(text + DIGEST_SALT));
		return params;
	}
}
