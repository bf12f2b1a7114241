package com.util.common;

public class StringUtils {

	/** The text of o, or "" for null. */
	public static String nullStr(Object o) {
		return o == null ? "" : o.toString();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True for null, empty or only white space. */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** n with at least two digits: 7 gives "07". */
	public static String getTwoNums(int n) {
		return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
	}
}
