/*
 * Meant to be registered with a ContentResolver; each onChange queries the inbox sorted by date
 * descending, so the first row is the newest message, and only that message is searched.
 */
package com.util.observer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

/** Watches the SMS store; on a change, puts the verification code (4 to 6 digits) of the newest received SMS into the field. */
public class SmsContentObserver extends ContentObserver {
	/**
	 * The lookarounds refuse runs inside longer numbers: "code 1234567" gives no match, while
	 * "12345 ok" gives 12345.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
	private final Activity activity;
	private final EditText target;

	public SmsContentObserver(Activity activity, Handler handler, EditText target) {
		super(handler);
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Only the body column is asked for, so getString(0) is that body.
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		// When the query returns null nothing is filled.
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			Matcher matcher = CODE.matcher(cursor.getString(0));
			if (matcher.find()) {
				target.setText(matcher.group());
			}
		}
		cursor.close();
	}
}
