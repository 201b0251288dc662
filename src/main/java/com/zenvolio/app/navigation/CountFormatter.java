/*
 * Formats a badge count: values above 99 become "N", negatives become "0", and others print as
 * digits, so 150 gives "N".
 */
package com.zenvolio.app.navigation;

import java.util.Random;

public final class CountFormatter {
	public static String formatCount(int count) {
		return count > 99 ? "N" : (count < 0  ? "0" : String.valueOf(count));
	}

	private static Random random = new Random();
}
