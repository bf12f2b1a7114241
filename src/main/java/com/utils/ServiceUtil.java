package com.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorent.vovo.sdk.model.Area;
import com.lorent.vovo.sdk.model.Device;
import com.lorent.vovo.sdk.model.Scene;
import com.lorent.vovo.sdk.smart.Gateway;
import com.lorent.vovo.sdk.smart.OnGatewayMessageListener;

import java.util.List;

/**
 * The app's wrapper of the gateway SDK's account and gateway calls. Each answers its listener on
 * the main thread, after the call returns, with results[0]: the vendor's code (0 done, -3 already
 * logged in) or, for serviceGatewayList, the account's gateways.
 */
public class ServiceUtil {
	private static final String ACTION = "com.elmenex.automatic.automatic.FirstActivity";
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Context context;
	private static Gateway gateway;

	public interface ServiceResultListener {
		void result(Object[] results);
	}

	/**
	 * Passes each report of the current gateway on as the broadcast FirstActivity listens for,
	 * messageType naming the report; posted, so that it reaches the receiver the calling screen
	 * registers after setApplicationContext.
	 */
	private static final OnGatewayMessageListener relay = new OnGatewayMessageListener() {
		public void onDeviceAdd(Device device) { broadcast("onDeviceAdd"); }
		public void onDeviceChanged(Device device) { broadcast("onDeviceChanged"); }
		public void onDeviceDelete(Device device) { broadcast("onDeviceDelete"); }
		public void onSceneAdd(Scene scene) { broadcast("onSceneAdd"); }
		public void onCurrentSceneChanged(Scene scene) { broadcast("onCurrentSceneChanged"); }
		public void onSceneChanged(Scene scene) { broadcast("onSceneChanged"); }
		public void onSceneDelete(Scene scene) { broadcast("onSceneDelete"); }
		public void onAreaAdd(Area area) { broadcast("onAreaAdd"); }
		public void onAreaChanged(Area area) { broadcast("onAreaChanged"); }
		public void onAreaDelete(Area area) { broadcast("onAreaDelete"); }
		public void onAlarmMessage(Device device, String message) { broadcast("onAlarmMessage"); }
	};

	private static void broadcast(final String messageType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ACTION);
				intent.putExtra("messageType", messageType);
				context.sendBroadcast(intent);
			}
		});
	}

	/** Keeps the application context and, with a gateway logged in, listens to it for the broadcasts above. */
	public static void setApplicationContext(Context ctx) {
		context = ctx.getApplicationContext();
		if (gateway != null) {
			gateway.setOnGatewayMessageListener(relay);
		}
	}

	/** Logs the account in; a new login also logs into the account's first gateway, if it has one. */
	public static void serviceUserLogin(Context ctx, String userName, String password, ServiceResultListener listener) {
		int code = Gateway.userLogin(userName, password);
		if (code == 0) {
			List<Gateway> own = Gateway.userGateways();
			gateway = own.isEmpty() ? null : own.get(0);
			if (gateway != null) {
				gateway.connect();
			}
		}
		answer(listener, code);
	}

	public static void serviceGatewayList(Context ctx, ServiceResultListener listener) {
		answer(listener, Gateway.userGateways());
	}

	/** Logs into the gateway and, on 0, makes it the current one. */
	public static void serviceLoginGateway(Context ctx, Gateway gw, ServiceResultListener listener) {
		int code = gw.connect();
		if (code == 0) {
			gateway = gw;
		}
		answer(listener, code);
	}

	public static void serviceAddGateway(Context ctx, String serial, ServiceResultListener listener) {
		answer(listener, Gateway.addGateway(serial));
	}

	public static void setGateway(Gateway gw) {
		gateway = gw;
	}

	public static Gateway getGateway() {
		return gateway;
	}

	private static void answer(final ServiceResultListener listener, final Object result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.result(new Object[] { result });
			}
		});
	}
}
