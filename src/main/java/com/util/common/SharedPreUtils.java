/*
 * Stores Serializable objects in the private ln_store preferences. put Java-serializes the object
 * to bytes and saves them as a Base64 string, and get reverses the steps. initSharedPreference
 * must run before getInstance, which otherwise returns null. The instance keeps only preferences
 * obtained through the application context.
 */
package com.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects (the session, the user, the version) in the app's preferences.
 */
public class SharedPreUtils {
	private static SharedPreUtils instance;
	private final SharedPreferences preferences;

	private SharedPreUtils(Context context) {
		preferences = context.getSharedPreferences("ln_store", Context.MODE_PRIVATE);
	}

	public static void initSharedPreference(Context context) {
		instance = new SharedPreUtils(context.getApplicationContext());
	}

	public static SharedPreUtils getInstance() {
		return instance;
	}

	/** A null value removes the key. */
	public void put(String key, Object value) {
		if (value == null) {
			// commit writes synchronously, so the removal is on disk when put returns.
			preferences.edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// NO_WRAP on both sides keeps encoding and decoding matched; a value that cannot be
			// serialized fails in writeObject and surfaces as IllegalArgumentException.
			preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot store " + key, e);
		}
	}

	/** The stored object, or null when there is none. */
	public Object get(String key) {
		String text = preferences.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			Object value = in.readObject();
			in.close();
			return value;
		} catch (Exception e) {
			// A corrupt entry, or a class that no longer deserializes, reads back as null, the
			// same as a missing key.
			return null;
		}
	}
}
