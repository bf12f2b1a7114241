package com.util.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ln.http.RequestEnum;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Runs each request off the main thread and hands its answer back on the main thread.
 */
public class RequestManager {

	public static interface OnGetDataResult {
		void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent);
	}

	/** The status of a successful answer. */
	static final String STATUS_OK = "99";

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	void execute(final RequestEnum token, final OnGetDataResult callback, final Intent request) {
		executor.execute(new Runnable() {
			public void run() {
				int resultCode = Activity.RESULT_CANCELED;
				Object data;
				try {
					HttpResponse response = token.getData(request);
					JSONObject jo = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
					if (STATUS_OK.equals(jo.optString("status"))) {
						// Runs before the callback, so that what it stores (the session) is there
						// when the callback looks for it.
						token.saveData(null, request, response, new DataHolder(), jo);
						resultCode = Activity.RESULT_OK;
						data = jo;
					} else {
						data = jo.optString("msg", "请求失败");
					}
				} catch (Exception e) {
					data = "网络连接失败";
				}
				final int code = resultCode;
				final Object result = data;
				mainHandler.post(new Runnable() {
					public void run() {
						callback.onRequestResult(token, code, result, request);
					}
				});
			}
		});
	}
}
