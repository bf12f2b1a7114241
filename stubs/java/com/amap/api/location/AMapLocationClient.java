/*
 * Stand-in for the AMap location SDK, which no registry serves. It is a device: it reports the
 * position that the system property amap.location gives ("latitude,longitude"), else a failed
 * fix, to the listener on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final long INTERVAL = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!option.onceLocation) {
				handler.postDelayed(this, INTERVAL);
			}
			listener.onLocationChanged(locate());
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/** Reports one fix, or one every two seconds until onDestroy() unless the option asks for one. */
	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void onDestroy() {
		handler.removeCallbacks(report);
		listener = null;
	}

	private static AMapLocation locate() {
		String setting = System.getProperty("amap.location");
		try {
			String[] parts = setting.split(",");
			return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (RuntimeException e) {
			return new AMapLocation(0, 0);
		}
	}
}
