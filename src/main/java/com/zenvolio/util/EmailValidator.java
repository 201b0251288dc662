/*
 * Checks trimmed text against two anchored patterns, so leading or trailing blanks still pass and
 * null fails.
 */
package com.zenvolio.util;

import java.util.regex.Pattern;

public final class EmailValidator {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * Exactly 11 digits, the first being 1.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");

	/**
	 * 是否邮箱地址
	 */
	public static boolean isValid(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * 是否11位手机号码
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}
