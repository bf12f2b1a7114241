/*
 * Application subclass that, on each process start, sets up the push service, the
 * shared-preference helper and the data manager with the application context, then saves the
 * version string resource under "VERSION".
 */
package com.ln.app;

import android.app.Application;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.brirenia.activity.R;
import com.util.common.DateUtils;
import com.util.common.SharedPreUtils;
import com.util.http.DataManager;

public class LnApplication extends Application{
	public Boolean isshow=true;
	//写日志的配置
	public static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/webuslog/";
	/**
	 * Computed once when the class loads, so every log written during one process run goes to the
	 * same timestamped file.
	 */
	public static final String NAME = DateUtils.getCurrentTimestampStr("yyyyMMddHHmmss")+".txt";

	public Boolean getIsshow() {
		return isshow;
	}

	public void setIsshow(Boolean isshow) {
		this.isshow = isshow;

	}
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this); 
		SharedPreUtils.initSharedPreference(this);
		DataManager.getInstance().bindContext(this);
		// Runs after initSharedPreference above, so the shared-preference helper is set up before
		// this put uses it.
		SharedPreUtils.getInstance().put("VERSION", getResources().getString(R.string.version));
	}
	
}
