/*
 * Stand-in for the JPush push SDK, which no registry serves. There is no push service here: the
 * app's home screen gets its messages as the broadcast com.example.jpushdemo.MESSAGE_RECEIVED_ACTION.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}
}
