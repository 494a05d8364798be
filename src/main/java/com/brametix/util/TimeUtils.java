package com.brametix.util;

/**
 * Duration formatting.
 */
public class TimeUtils {

	/**
	 * Formats a number of seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". Hours are not wrapped
	 * at 24, so 90000 gives "25:00:00". Negative input counts as 0.
	 */
	public static String toTimeStrFromSec(int seconds) {
		// Negative input is clamped to 0. Integer.MAX_VALUE gives "596523:14:07".
		long sec = Math.max(0, seconds);
		return String.format("%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
	}
}
