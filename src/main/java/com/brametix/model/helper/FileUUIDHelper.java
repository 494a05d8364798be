package com.brametix.model.helper;

import java.util.regex.Pattern;

/**
 * Helpers for file names that carry a java.util.UUID, such as "ABC-123 cd2_1b4e28ba-2fa1-11d2-883f-0016d3cca427".
 */
public class FileUUIDHelper {

	/** 8-4-4-4-12 hex digits, not part of a longer hex run. */
	private static final String UUID = "(?<![0-9A-Fa-f])[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}(?![0-9A-Fa-f])";
	private static final String SEP = "[\\s_.\\-]";

	/** A UUID in brackets, with the whitespace before it. */
	private static final Pattern BRACKETED = Pattern.compile("\\s*[\\[\\(\\{]\\s*" + UUID + "\\s*[\\]\\)\\}]");
	/** A UUID with the separators before it, e.g. "_uuid" or " - uuid". */
	private static final Pattern LEADING_SEP = Pattern.compile(SEP + "+" + UUID);
	/** A UUID that starts the name, with the separators after it. */
	private static final Pattern AT_START = Pattern.compile("^" + UUID + SEP + "*");

	/**
	 * Removes every UUID in the form 8-4-4-4-12 hex from baseName together with its separator
	 * (space, '_', '-', '.') or its brackets, e.g. "ABC-123 cd2_1b4e28ba-2fa1-11d2-883f-0016d3cca427"
	 * gives "ABC-123 cd2". A name without a UUID is returned unchanged; null gives null.
	 */
	public static String getRemovedUUIDFileName(String baseName) {
		// A UUID alone is 36 characters, so a shorter name cannot hold one and is returned without
		// matching.
		if (baseName == null || baseName.length() < 36) {
			return baseName;
		}
		// Brackets go first. Otherwise the separator pass would take " uuid" out of "name [ uuid
		// ]" and leave "name [ ]".
		String name = BRACKETED.matcher(baseName).replaceAll("");
		name = LEADING_SEP.matcher(name).replaceAll("");
		// A UUID at the very start has no separator before it, so the separator pass misses it.
		name = AT_START.matcher(name).replaceAll("");
		// When nothing was removed, the input is returned untrimmed and keeps its own spaces.
		if (name.equals(baseName)) {
			return baseName;
		}
		return name.trim();
	}
}
