/*
 * Stand-in for the Alipay payment SDK's PayTask, which no registry serves. It is billing: there is
 * no payment service here, so every payment answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** The result of a payment that did not go through: status 4000 (failed), with the reason in memo. */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "4000");
		result.put("result", "");
		result.put("memo", "无法支付：没有支付宝服务");
		return result;
	}

	public String getVersion() {
		return "stand-in";
	}
}
