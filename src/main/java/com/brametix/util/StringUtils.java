package com.brametix.util;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Small string helpers. All methods accept null.
 */
public class StringUtils {

	/**
	 * Upper-cases the first character and leaves the rest as it is, so "ATKGirlfriends" keeps its
	 * inner capitals. Null and "" are returned unchanged.
	 */
	public static String capitalize(String str) {
		if (Utils.isEmpty(str)) {
			return str;
		}
		// The first code point is used rather than the first char, so a character written as a
		// surrogate pair is upper-cased whole and not split.
		int first = str.codePointAt(0);
		int upper = Character.toUpperCase(first);
		// When nothing changes, str itself is returned, e.g. for "123" or "Abc".
		if (first == upper) {
			return str;
		}
		return new StringBuilder(str.length())
				.appendCodePoint(upper)
				.append(str, Character.charCount(first), str.length())
				.toString();
	}

	/**
	 * Left-pads str with pad until it is len characters long, e.g. ("123", 4, "0") gives "0123". A
	 * string that is already long enough is returned unchanged; an empty or null pad counts as a
	 * space. Null str gives null.
	 */
	public static String getLPad(String str, int len, String pad) {
		if (str == null) {
			return null;
		}
		if (Utils.isEmpty(pad)) {
			pad = " ";
		}
		int missing = len - str.length();
		if (missing <= 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder(len);
		// A pad longer than one character is appended whole and then cut to missing, so the length
		// is exact. For example ("7", 4, "ab") gives "abab", cut to "aba", giving "aba7".
		while (sb.length() < missing) {
			sb.append(pad);
		}
		sb.setLength(missing);
		return sb.append(str).toString();
	}

	/**
	 * Removes markup tags such as "&lt;b&gt;" from str. Entities are not decoded. Null gives null.
	 */
	public static String removeHtmlTag(String str) {
		if (str == null) {
			return null;
		}
		// A '<' with no closing '>' is left in place, so "a<b" stays "a<b".
		return str.replaceAll("<[^>]*>", "");
	}

	/**
	 * Splits str on the literal separator sep (not a regex) and keeps empty tokens, so "2001-05-20"
	 * gives [2001, 05, 20] and "-05" gives ["", 05]. Null or "" gives an empty list; an empty sep
	 * gives a list holding str. The returned list is a new mutable ArrayList.
	 */
	public static List<String> split(String str, String sep) {
		List<String> list = new ArrayList<String>();
		if (Utils.isEmpty(str)) {
			return list;
		}
		if (Utils.isEmpty(sep)) {
			list.add(str);
			return list;
		}
		// Guava's splitToList returns an unmodifiable list, so it is copied into the ArrayList
		// that callers may change.
		list.addAll(Splitter.on(sep).splitToList(str));
		return list;
	}
}
