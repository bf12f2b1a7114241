package com.util.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getCurrentTimestampStr(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The date as a Timestamp; null gives the current time. */
	public static Timestamp getCurrentTimestamp(Date date) {
		return new Timestamp(date == null ? System.currentTimeMillis() : date.getTime());
	}

	/** Parses text with the pattern; null when it does not match. */
	public static Date getStrDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
