/*
 * Holds a lazily created shared instance and a static helper that builds a URL-encoded key=value
 * query string from a map.
 */
package com.example.luneng.base;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpTools {
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private JsonArrayRequest mJsonArrayRequest;
	private JsonObjectRequest mJsonObjectRequest;
	private static HttpTools instance;
	
	/**
	 * Built on the first call, then the same object is returned afterwards.
	 */
	public static HttpTools getInstance() {
		if (instance == null) {
			instance = new HttpTools();
		}
		return instance;
	}
	
	/**
	 * 得到封装在map中的参数,转化为string类型
	 * @param paramMap
	 * @return StringParam
	 * @throws UnsupportedEncodingException
	 */
	public static String parametersToString(Map<String, Object> paramMap) throws UnsupportedEncodingException {
		Set<String> keys = paramMap.keySet();
		Object[] keyArray = keys.toArray();
		StringBuffer paramSB = new StringBuffer();
		int len = keyArray.length;
		// Keys follow the map's iteration order and stay unencoded; values pass String.valueOf
		// (null becomes "null") and then UTF-8 encoding, so a=1 and b="x y" give "a=1&b=x+y", and
		// an empty map gives an empty string.
		for (int i = 0; i < len; i++) {
			paramSB.append(keyArray[i] + "=");
			paramSB.append(URLEncoder.encode(String.valueOf(paramMap.get(keyArray[i])), "UTF-8"));
			if (i != len - 1) {
				paramSB.append("&");
			}
		}
		String s = paramSB.toString();
		// Only fires when the first key itself starts with "&".
		if (s.indexOf("&") == 0) {
			s = s.substring(1);
		}
		return s;
	}
}
