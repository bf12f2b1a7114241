/*
 * Stand-in for the smart-home gateway SDK's log helper (no registry serves the SDK).
 */
package com.lorent.vovo.sdk.smart;

import android.util.Log;

public class LntLog {

	public static void d(String msg) {
		Log.d("LntLog", msg);
	}
}
