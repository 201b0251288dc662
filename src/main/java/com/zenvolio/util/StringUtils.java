/*
 * Null-tolerant string helpers for blank checks, stack trace text, truncation and a width-style
 * count.
 */
package com.zenvolio.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StringUtils {

	/**
	 * null, "" and text made only of blanks are empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 异常堆栈转为字符串
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		t.printStackTrace(pw);
		pw.flush();
		return writer.toString();
	}

	/**
	 * 超过maxLength个字符时截断，并在末尾加上suffix
	 */
	public static String truncate(String str, int maxLength, String suffix) {
		if (str == null || str.length() <= maxLength) {
			return str;
		}
		// Example: ("abcdef", 3, "...") gives "abc...", so the result is longer than maxLength by
		// the suffix length; a negative maxLength makes substring throw.
		return str.substring(0, maxLength) + suffix;
	}

	/**
	 * 字符数：汉字等非ASCII字符算2个，英文字母算1个
	 */
	public static int getCharCount(String str) {
		int count = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				// Any char above 127 counts 2, e.g. "ab" plus one Chinese character gives 4.
				count += str.charAt(i) > 127 ? 2 : 1;
			}
		}
		return count;
	}
}
