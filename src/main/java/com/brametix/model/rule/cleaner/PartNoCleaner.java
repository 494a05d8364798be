package com.brametix.model.rule.cleaner;

import com.brametix.util.StringUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Name clean-up used before the part-number, CD and episode patterns run.
 */
public class PartNoCleaner {

	/**
	 * Maker and site labels that contain digits and would otherwise be read as "letters + number",
	 * e.g. "S1 NO.1 STYLE" as NO-1 or "Kin8tengoku" as KIN-8. Whole tokens only, any case.
	 */
	private static final Pattern MAKER_NAME = Pattern.compile("(?i)(?<![a-z0-9])(?:"
			+ "S1\\s*NO\\.?\\s*1\\s*STYLE|S1|AV9898|TOKYO\\s?247|KIN8TENGOKU|KIN8|1PONDO|10MUSUME|H4610|C0930|H0930"
			+ ")(?![a-z0-9])");

	/** A release year such as "2019" after a space, dot or bracket. */
	private static final Pattern YEAR = Pattern.compile("(?<=[\\s.\\(\\[])(?:19|20)[0-9]{2}(?=$|[\\s.\\)\\]])");
	/**
	 * Only separators at the very start or end are matched; inner ones stay.
	 */
	private static final Pattern EDGE_SEP = Pattern.compile("^[\\s._\\-]+|[\\s._\\-]+$");

	/**
	 * Removes maker labels containing digits (see MAKER_NAME) so that the rules do not take them as
	 * part of the number. Case is not changed. Null gives "".
	 */
	public static String cleanMakerName(String name) {
		if (name == null) {
			return "";
		}
		// A label becomes a space so its neighbours stay apart, e.g. "ABC S1 123" gives "ABC 123".
		String str = MAKER_NAME.matcher(name).replaceAll(" ");
		return NameCleaner.SPACES.matcher(str).replaceAll(" ").trim();
	}

	/**
	 * Prepares a name for the CD, episode and season patterns: the common clean-up
	 * (NameCleaner.commonCleanName), then release years are removed so a trailing "2019" is not
	 * read as episode 2019, and separators left at either end are trimmed so that a trailing "cd2"
	 * or number still ends the name. Case is not changed. Null gives "".
	 */
	public static String cleanStrForCDEP(String name) {
		String str = NameCleaner.commonCleanName(name);
		// The lookarounds keep the separators, so "Title (2019)" leaves "()", which the next step
		// removes.
		str = YEAR.matcher(str).replaceAll("");
		str = NameCleaner.EMPTY_BRACKET.matcher(str).replaceAll(" ");
		str = NameCleaner.SPACES.matcher(str).replaceAll(" ");
		// E.g. "ABC-123.2019" becomes "ABC-123." after the year step and "ABC-123" here.
		return EDGE_SEP.matcher(str).replaceAll("");
	}

	/**
	 * Prepares a name for part-number extraction with NameCleaner.commonCleanName, then upper-cases
	 * it: the rules test upper-case keywords and suffixes. Null gives "".
	 */
	public static String cleanStrForPartNo(String name) {
		// Locale.ROOT keeps upper-casing the same on every default locale; under Turkish rules "i"
		// would become a dotted capital I.
		return NameCleaner.commonCleanName(name).toUpperCase(Locale.ROOT);
	}

	/**
	 * Left-pads digits with '0' to width, e.g. ("123", 5) gives "00123". Longer input is returned
	 * unchanged; null gives "".
	 */
	public static String numberFill(String digits, int width) {
		if (digits == null) {
			return "";
		}
		return StringUtils.getLPad(digits, width, "0");
	}
}
