package com.util.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

	/** Opens target, closing the screens above it when it is already in the task. */
	public static Intent getOpenClearTopIntent(Context context, Class<?> target) {
		Intent intent = new Intent(context, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/** Opens target, unless it is already on top. */
	public static Intent getOpenSingleTopIntent(Context context, Class<?> target) {
		Intent intent = new Intent(context, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
