package com.brametix.model.rule.cleaner;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Removes noise that is common to release and file names before part numbers are searched.
 */
public class NameCleaner {

	/** Top-level domains accepted in site tags such as "site.com@" or "[site.net]". */
	private static final String TLD = "com|net|org|info|me|tv|cc|co|io|xyz|top|vip|club|la|to|jp|kr|cn|tw";
	private static final String DOMAIN = "(?:www\\.)?[a-z0-9\\-]+(?:\\.[a-z0-9\\-]+)*\\.(?:" + TLD + ")";

	/** "site.com@" as used in front of downloaded names, e.g. "hhd800.com@ABC-123". */
	private static final Pattern SITE_PREFIX = Pattern.compile("(?i)(?<![a-z0-9.\\-])" + DOMAIN + "\\s*@");
	/** A site name in brackets, e.g. "[javbus.com]" or "(www.site.net)". */
	private static final Pattern SITE_BRACKET = Pattern.compile("(?i)[\\[\\(]\\s*" + DOMAIN + "\\s*[\\]\\)]");
	/** A bare "www." domain. */
	private static final Pattern SITE_WWW = Pattern.compile("(?i)(?<![a-z0-9.\\-])www\\." + "[a-z0-9\\-]+(?:\\.[a-z0-9\\-]+)*\\.(?:" + TLD + ")(?![a-z0-9])");

	/**
	 * Resolution, codec, source and audio tags, e.g. 1080p, 4K, x264, H.265, HEVC, WEB-DL, BluRay,
	 * AAC, DDP5.1 or a bare channel count "5.1". Only whole tokens are removed: the tag must not
	 * touch another letter or digit.
	 */
	private static final Pattern MEDIA_TAG = Pattern.compile("(?i)(?<![a-z0-9])(?:"
			+ "(?:2160|1440|1080|720|576|480)[pi]|4k|uhd|fhd"
			+ "|[xh]\\.?26[45]|hevc|avc|10bit|8bit"
			+ "|web-?dl|web-?rip|blu-?ray|bdrip|brrip|hdrip|dvdrip|hdtv"
			+ "|(?:aac|ac3|eac3|ddp?|dts)(?:[257]\\.[01])?|[257]\\.1|2\\.0"
			+ ")(?![a-z0-9])");

	static final Pattern EMPTY_BRACKET = Pattern.compile("\\[\\s*\\]|\\(\\s*\\)");
	/**
	 * Two or more whitespace characters of any kind, tabs included, become one space.
	 * Package-private so PartNoCleaner reuses it.
	 */
	static final Pattern SPACES = Pattern.compile("\\s{2,}");

	/**
	 * General clean-up of a name: full-width characters become ASCII (Unicode NFKC), site tags
	 * ("site.com@", "[site.com]", "www.site.com") and media tags (see MEDIA_TAG) are removed, then
	 * empty brackets and repeated spaces are dropped and the result is trimmed. Case is not
	 * changed. Null gives "".
	 */
	public static String commonCleanName(String name) {
		if (name == null) {
			return "";
		}
		// NFKC comes first so full-width letters, digits and hyphens become ASCII before the
		// ASCII-only patterns run.
		String str = Normalizer.normalize(name, Normalizer.Form.NFKC);
		// Site tags become a space, not "", so the words on either side stay apart; the extra
		// spaces are collapsed below.
		str = SITE_PREFIX.matcher(str).replaceAll(" ");
		str = SITE_BRACKET.matcher(str).replaceAll(" ");
		str = SITE_WWW.matcher(str).replaceAll(" ");
		// Media tags must go before EMPTY_BRACKET: "[1080p]" becomes "[]", which the next step
		// then removes.
		str = MEDIA_TAG.matcher(str).replaceAll("");
		str = EMPTY_BRACKET.matcher(str).replaceAll(" ");
		// This runs last because the replacements above leave double spaces.
		str = SPACES.matcher(str).replaceAll(" ");
		return str.trim();
	}
}
