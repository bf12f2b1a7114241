package com.util.http;

import android.content.Context;
import android.content.Intent;

import com.ln.http.RequestEnum;

/**
 * The one way the screens reach the app server: requestForResult sends a request built by
 * RequestEnum and calls back on the main thread.
 */
public class DataManager {
	private static DataManager instance;
	private final RequestManager requestManager = new RequestManager();
	private Context context;

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void bindContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void requestForResult(RequestEnum token, RequestManager.OnGetDataResult callback, Intent request) {
		requestManager.execute(token, callback, request);
	}
}
