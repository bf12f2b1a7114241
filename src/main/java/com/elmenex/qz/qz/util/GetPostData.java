/*
 * Runs one form post for each execute call. doInBackground posts the first map's fields to
 * RequestEnum.HOST and parses the UTF-8 body as a JSONObject. onPostExecute then hands the result
 * to the listener on the main thread. Any exception, from the network or from the parse, becomes
 * null.
 */
package com.elmenex.qz.qz.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ln.http.RequestEnum;
import com.loopj.android.http.RequestParams;
import com.util.http.SyncHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.Map;

/**
 * Posts a form's fields to the app server and hands its JSON answer, or null on failure, to the
 * listener on the main thread.
 */
public class GetPostData extends AsyncTask<Map<String, String>, Void, JSONObject> {
	private final OnPostExecuteResultServiceLisener listener;

	public interface OnPostExecuteResultServiceLisener {
		void result(JSONObject json);
	}

	private GetPostData(OnPostExecuteResultServiceLisener listener) {
		this.listener = listener;
	}

	/**
	 * Being an AsyncTask, each instance built here can be executed only once.
	 */
	public static GetPostData newInstance(Context context, OnPostExecuteResultServiceLisener listener) {
		return new GetPostData(listener);
	}

	@Override
	protected JSONObject doInBackground(Map<String, String>... forms) {
		try {
			// Only the first map is posted; any further maps passed to execute are ignored.
			HttpResponse response = new SyncHttpClient().post(RequestEnum.HOST, new RequestParams(forms[0]));
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		listener.result(json);
	}
}
