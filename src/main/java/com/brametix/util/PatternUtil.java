package com.brametix.util;

/**
 * Character-class checks on strings.
 */
public class PatternUtil {

	/**
	 * True when str is non-empty and every character is an ASCII digit 0-9. There is no sign, no
	 * decimal point and no length limit, so a true result can still overflow Integer.parseInt.
	 * Null gives false.
	 */
	public static boolean isNum(String str) {
		if (Utils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only '0'-'9' pass, so full-width or other Unicode digits give false.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
