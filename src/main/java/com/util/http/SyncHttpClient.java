/*
 * Sends a form post with HttpURLConnection and blocks until the whole body is read, then wraps the
 * status, reason text and body bytes in an Apache HttpResponse. RequestParams only builds the body
 * entity and its content type; the transfer itself goes through the platform connection. The
 * connection is disconnected in finally, so the returned response holds a copied byte body, not a
 * live stream.
 */
package com.util.http;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * Posts RequestParams and waits for the answer, on the calling thread.
 */
public class SyncHttpClient {
	/**
	 * 15 seconds in milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	public HttpResponse post(String url, RequestParams params) throws Exception {
		// The handler only receives upload progress, which nothing shows.
		HttpEntity entity = params.getEntity(new TextHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			entity.writeTo(out);
			out.close();
			int status = connection.getResponseCode();
			// Codes from 400 up are read from the error stream, since getInputStream throws for
			// them; that stream can be null, which the check below turns into an empty body.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
			response.setEntity(new ByteArrayEntity(body.toByteArray()));
			return response;
		} finally {
			connection.disconnect();
		}
	}
}
