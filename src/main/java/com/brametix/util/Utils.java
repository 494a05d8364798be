package com.brametix.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks for strings and collections.
 */
public class Utils {

	/**
	 * True for null or "". Whitespace is not trimmed, so " " is not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A whitespace-only string such as " " gives true.
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * True for null or a collection without elements.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Null gives false.
	 */
	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}
}
