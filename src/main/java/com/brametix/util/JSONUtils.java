package com.brametix.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Strict JSON validation with Jackson.
 */
public class JSONUtils {

	/**
	 * FAIL_ON_TRAILING_TOKENS makes input such as "{} x" or "1 2" fail, so the whole string has to
	 * be one value.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

	/**
	 * True when str is one complete, strictly valid JSON value. Bare words such as "abc", trailing
	 * text after the value, null and "" give false.
	 */
	public static boolean isJsonValid(String str) {
		// Whitespace-only input counts as invalid without being parsed.
		if (Utils.isEmpty(str) || str.trim().isEmpty()) {
			return false;
		}
		try {
			MAPPER.readTree(str);
			return true;
		} catch (Exception e) {
			// Any parse error, including trailing tokens, gives false and is never thrown to the
			// caller.
			return false;
		}
	}
}
