/*
 * Extracts a normalized part number from a name by running it through an ordered cascade of
 * marker-substring tests and regular expressions, and returns the first hit. getPartNo trims the
 * input and tries getPartNo_Heydouga and getUnCenAma first. It then runs its own rules, then
 * getPartNo_AVE, and finally a generic digit pattern. The helpers return an empty string to mean
 * "no match" and let the cascade continue, while getPartNo returns null when nothing matches.
 * Order decides the result, because earlier and broader rules win, and some branches remove marker
 * text from nameStr so later rules no longer see it. Substring tests and most patterns are
 * case-sensitive uppercase literals, and many results pass through PartNoHelper.aplphaNumPartNo
 * and get a "~" tag appended.
 */
package com.brametix.model.rule.pattern.impl;

import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.rule.pattern.IPartNoPattern;
import com.brametix.model.rule.pattern.PartNoHelper;
import com.brametix.util.StringUtils;
import com.brametix.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless IPartNoPattern whose rules compile their patterns on each call, so instances can be
 * shared freely.
 */
public class PartNoUnCensoredPattern implements IPartNoPattern {
	/***
	 * get NoCensored PartNo, include the typically AV private products as
	 * Amateur AV, Professional AV etc.
	 * 
	 * @param nameStr the name to search for a part number
	 * @return the part number, or null if none is found
	 */
	@Override
	public String getPartNo(String nameStr) {
		// A null name throws NullPointerException here, and trimming only affects the ends, so
		// inner spacing still reaches the patterns.
		nameStr = nameStr.trim();
		Pattern p = null;
		Matcher m = null;
		// The helper rules run before anything below, so a name that also fits a later rule
		// resolves through the helper.
		String retPartNo = getPartNo_Heydouga(nameStr);
		if (Utils.isNotEmpty(retPartNo))
			return retPartNo;
		retPartNo = getUnCenAma(nameStr);
		if (Utils.isNotEmpty(retPartNo))
			return retPartNo;
		// The word boundary is only on the left, so "TD1234567" yields "TD123456", and "XTD123456"
		// does not match because no boundary sits before the T.
		p = Pattern.compile("\\b(TD)[0-9]{6}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String checkStr = m.group().trim();
			return PartNoHelper.aplphaNumPartNo(checkStr);
		}
		// Returned verbatim, without aplphaNumPartNo, so the underscore separator survives.
		p = Pattern.compile("\\b(CPA)[0-9]{3}(_)[0-9]{3}");
		m = p.matcher(nameStr);
		if (m.find()) {
			return m.group().trim();
		}
		if (nameStr.indexOf("SHIROUTOZAN") != -1) {
			// This takes the first 3–4 digit run anywhere in the name and left-pads it to four, so
			// "123" becomes "0123", and greedy matching turns "12345" into "1234".
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return "SHIROUTOZANMA-" + StringUtils.getLPad(m.group(), 4, "0");
			}
		}
		if (nameStr.indexOf("TOKYO") != -1 && nameStr.indexOf("HOT") != -1) {
			// Group 1 is the empty boundary group, and the alternatives are tried at each position
			// from left to right, so the earliest position wins over alternative order.
			p = Pattern
					.compile("(\\b)((SKY)(-)?[0-9]{3}|(N)(-)?[0-9]{4}|(KB|K)(-)?[0-9]{4}|(TH)[0-9]{3}(-)[0-9]{3}(-)[0-9]{6}|(CPA)[0-9]{3}(_)[0-9]{3}|(VIDEO)(_)[0-9]{3}|(KGH|EYU)(-)?[0-9]{8})");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group().trim();
				// TH and CPA matches keep their separators, while every other alternative is
				// normalized.
				if (!checkStr.startsWith("TH") && !checkStr.startsWith("CPA"))
					checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				return checkStr;
			}
			// No right-hand boundary, so digits are greedily taken up to six; the "~" tag marks
			// the result as belonging to this marker pair.
			p = Pattern
					.compile("(\\b)(PAPA|GS|NKD|ER|HAME|HG|PP|MA|SR|VRAB|SE|HAR|MLDO|ABC|CZ|AB|HDV|LB|TR|JUP|DVD|FU)(-)?[0-9]{3,6}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group().trim();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~TOKYOHOT";
				return checkStr;
			}
			// Single-letter prefixes are checked only after the multi-letter list finds nothing,
			// for example "AB123" is claimed above as AB before this could run.
			p = Pattern.compile("(\\b)(A|B|G|H|I|S)(-)?[0-9]{3,6}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group().trim();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~TOKYOHOT";
				return checkStr;
			}
			// A generic 4–10 letter plus 3–5 digit token with boundaries on both sides, used as
			// the last rule for this marker pair and returned untagged.
			p = Pattern.compile("(\\b)([a-zA-Z]{4,10}(-)?[0-9]{3,5})\\b");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group().trim();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				return checkStr;
			}

		}
		if (nameStr.indexOf("SM") != -1 && nameStr.indexOf("MIRACLE") != -1) {
			// This takes the first four digits even inside a longer run, so "12345" gives "1234".
			p = Pattern.compile("[0-9]{4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "SMMIRACLE-E" + partNo;
				return partNo;
			}
		}
		if (nameStr.indexOf("REAL") != -1 && nameStr.indexOf("DIVA") != -1) {
			p = Pattern.compile("[0-9]{2,5}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				// The 2–5 digit run goes through PartNoCleaner.numberFill with width 5 before the
				// prefix is added.
				partNo = PartNoCleaner.numberFill(partNo, 5);
				partNo = "REALDIVA-" + partNo;
				return partNo;
			}
		}
		if (nameStr.indexOf("X1X") != -1) {
			p = Pattern.compile("[0-9]{6}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "X1X-" + partNo;
				return partNo;
			}
		}
		if (nameStr.indexOf("ROSELIP") != -1) {
			p = Pattern.compile("[0-9]{4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "ROSELIP-" + partNo;
				return partNo;
			}
		}
		if (nameStr.indexOf("GACHI") != -1) {
			p = Pattern.compile("(GACHI)(P)?(G)?(-)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return PartNoHelper.aplphaNumPartNo(m.group());
			}
		}
		if (nameStr.indexOf("HEYZO") != -1) {
			p = Pattern.compile("(HEY)(-)?[0-9]{3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = PartNoHelper.aplphaNumPartNo(m.group());
				return checkStr + "~" + "HEYZO";
			}
			p = Pattern.compile("[0-9]{4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return "HEYZO-" + m.group();
			}
		}
		// String.matches needs the whole name to match, so the surrounding (.*) lets the marker
		// sit anywhere, and the inline (?i) makes the marker alternatives case-insensitive; (.)?
		// allows one character between marker parts.
		if (nameStr.matches("(.*)(?i)(MONDO(.)?64|4005(.)?PPV)(.*)")) {
			// Removing "4005" keeps its digits from being taken as the three-digit number; nameStr
			// itself is reassigned, so every later rule also sees the name without it.
			nameStr = nameStr.replace("4005", "");
			p = Pattern.compile("[0-9]{3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return "HEYDOUGA-4005-PPV" + m.group();
			}
		}
		// The two excluded phrases contain the marker, so this rule applies only when the marker
		// appears outside them.
		if (nameStr.indexOf("JUKUJO") != -1 && nameStr.indexOf("THE JUKUJO") == -1
				&& nameStr.indexOf("JUKUJO LABO") == -1) {
			p = Pattern.compile("[0-9]{4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return "JUKUJO-" + m.group();
			}
		}
		if (nameStr.indexOf("NYOSH") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return "NYOSHIN-" + m.group();
			}
		}
		if (nameStr.indexOf("DELTA") != -1) {
			p = Pattern.compile("[0-9]{2,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				// Two to four digits cannot overflow int, and %04d restores the width, so "57"
				// becomes "0057".
				int iPartNo = Integer.parseInt(m.group());
				String partNo = String.format("%04d", iPartNo);
				return "GIRLSDELTA-" + partNo;
			}
		}
		if (nameStr.indexOf("1PON") != -1 || nameStr.indexOf("PONDO") != -1) {
			// Six digits, an optional space, hyphen or underscore, then 3–4 digits; spaces and
			// hyphens are rewritten to underscores, so "123456-789" becomes "123456_789" before
			// the tag.
			p = Pattern.compile("[0-9]{6}(\\s|-|_)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = partNo.replaceAll("(-|\\s)", "_");
				partNo += "~PONDO";
				return partNo;
			} else {
				// On a miss the markers are blanked so later rules don't scan them; the longer
				// form is replaced first, since removing the short form first would leave "DO"
				// behind.
				nameStr = nameStr.replace("1PONDO", " ");
				nameStr = nameStr.replace("1PON", " ");
			}
		}

		if (nameStr.indexOf("MURAMURA") != -1 || nameStr.indexOf("~MURA") != -1 || nameStr.indexOf("MURA-") != -1) {
			p = Pattern.compile("[0-9]{6}(\\s|-|_)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = partNo.replaceAll("(-|\\s)", "_");
				partNo += "~MURA";
				return partNo;
			}

		}
		if (nameStr.indexOf("CARIB") != -1) {
			p = Pattern.compile("[0-9]{6}(\\s|-|_)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				// Unlike the sibling date-style rules, the separator is left exactly as matched.
				String partNo = m.group();
				partNo += "~CARIB";
				return partNo;
			} else {
				nameStr = nameStr.replace("CARIB", " ");
			}
		}
		if (nameStr.indexOf("PACO") != -1) {
			p = Pattern.compile("[0-9]{6}(\\s|-|_)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = partNo.replaceAll("(-|\\s)", "_");
				partNo += "~PACO";
				return partNo;
			} else {
				nameStr = nameStr.replace("PACO", " ");
			}
		}
		if (nameStr.indexOf("10MU") != -1 || nameStr.indexOf("MUSUM") != -1) {
			// Exactly two trailing digits with no right boundary, so "123456_789" yields
			// "123456_78"; only hyphens are converted to underscores.
			p = Pattern.compile("[0-9]{6}(-)?(_)?[0-9]{2}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = partNo.replace("-", "_");
				partNo += "~MUSUME";
				return partNo;
			}
		}
		if (nameStr.indexOf("XXX-AV") != -1 || nameStr.indexOf("XXXAV") != -1 || nameStr.indexOf("XXX AV") != -1) {
			p = Pattern.compile("[0-9]{3,6}");
			m = p.matcher(nameStr);
			if (m.find()) {
				return "XXXAV-" + m.group();
			}
		}
		if (nameStr.indexOf("TH") != -1) {
			// Hyphens are optional here, unlike the TH alternative at the marker-pair rule, which
			// requires both.
			p = Pattern.compile("(TH)[0-9]{3}(-)?[0-9]{3}(-)?[0-9]{6}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				return partNo;
			}
		}
		// Only the first maker code found in this order is used; a name carrying two codes is
		// tagged with the earlier one.
		String maker = "";
		if (nameStr.indexOf("H0930") != -1) {
			maker = "H0930";
		} else if (nameStr.indexOf("C0930") != -1) {
			maker = "C0930";
		} else if (nameStr.indexOf("H4610") != -1) {
			maker = "H4610";
		}
		if (Utils.isNotEmpty(maker)) {
			// KI takes 6–7 digits and the other prefixes take 3–4, and the result is tagged with
			// the maker code found above.
			p = Pattern.compile("(KI)(-)?[0-9]{6,7}|(GOL|PLA|ORI|TK)(-)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~" + maker;
				return partNo;
			}
		}
		p = Pattern.compile(
				"(ORIMRS)(-)?[0-9]{3,4}|(HITOZUMA)(-)?[0-9]{4}|(ORIJUKU)(-)?[0-9]{3,4}|(CHIJYO)(-)?[0-9]{4}|(GIRI)(-)?[0-9]{4}|(FAM)(-)?[0-9]{3,4}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String partNo = m.group();
			return PartNoHelper.aplphaNumPartNo(partNo);
		}
		// Matches a code already carrying a "~" tag, such as "AB-12~XYZ", and rebuilds it as
		// aplphaNumPartNo("AB-12") + "~XYZ" so the tag text is kept unchanged.
		p = Pattern.compile("(3DX|[A-Z]{1,6})(-)?[0-9]{0,4}(~)[A-Z]{3,12}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String partNo = m.group();
			if (partNo.indexOf("~") == -1)
				return PartNoHelper.aplphaNumPartNo(partNo);
			else {
				String[] arr = partNo.split("~");
				if (arr.length == 2) {
					partNo = PartNoHelper.aplphaNumPartNo(arr[0]) + "~" + arr[1];
					return partNo;
				}
			}
		}
		if (nameStr.indexOf("YARUO") != -1) {
			p = Pattern.compile("[0-9]{2,6}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "YARUO-" + partNo;
				return partNo;
			}
		}

		// The AVE rules run near the end, and their empty-string result means "no match", so the
		// cascade continues.
		retPartNo = getPartNo_AVE(nameStr);
		if (Utils.isNotEmpty(retPartNo))
			return retPartNo;

		// Last resort: three underscore-joined digit groups of 6, 3–4 and 2, returned verbatim.
		p = Pattern.compile("[0-9]{6}(_)[0-9]{3,4}(_)([0-9]{2})");
		m = p.matcher(nameStr);
		if (m.find()) {
			return m.group();
		}

		// null here differs from the helpers, which return an empty string on no match.
		return null;
	}

	/**
	 * Runs rules in sequence, each a marker gate plus pattern or an unconditional pattern, and
	 * returns the first hit or an empty string; it does not trim its input itself.
	 */
	public static String getPartNo_AVE(String nameStr) {
		//// AVE
		Pattern p = null;
		Matcher m = null;
		if (nameStr.indexOf("MODEL") != -1) {
			p = Pattern.compile("(SMD)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~SMODEL";
				return checkStr;

			}

		}
		// Not gated by a marker, so these codes are recognized in any name that reaches this
		// helper.
		p = Pattern.compile("(TW|GBY|TAM)(-)?[0-9]{5,6}(-)?([0-9]{1})?|(18ASIAN|10LA)(-)?[0-9]{1,2}|(NLA)(-)?(4PK)");
		m = p.matcher(nameStr);
		if (m.find()) {
			String partNo = m.group();
			partNo = PartNoHelper.aplphaNumPartNo(partNo);
			return partNo;
		}
		if (nameStr.indexOf("ASIAN") != -1 || nameStr.indexOf("EYES") != -1 || nameStr.indexOf("THIRD") != -1
				|| nameStr.indexOf("WORLD") != -1) {
			// The bare (LAL) alternative matches the literal alone, with no digits, when any of
			// the four gate words is present.
			p = Pattern.compile("(NAST|NAS|PLA)(-)?[0-9]{1,3}|(LAL)");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~ASIANEYES";
				return partNo;
			}
		}
		p = Pattern.compile("(CZBD)(-)?[0-9]{2,3}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String checkStr = m.group();
			checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
			return checkStr;
		}
		if (nameStr.indexOf("CLIMAX") != -1 && nameStr.indexOf("ZIPANG") != -1) {
			// This requires both markers; the next rule handles the second marker only when the
			// first is absent, so the two branches never both apply.
			p = Pattern.compile("(CZ)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~CLIMAX";
				return checkStr;
			}
		}
		if (nameStr.indexOf("ZIPANG") != -1 && nameStr.indexOf("CLIMAX") == -1) {
			// Without a code prefix, the first 3–5 digit run in the name becomes the number.
			p = Pattern.compile("[0-9]{3,5}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "ZIPANG-" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("EMPIRE") != -1) {
			p = Pattern.compile("(EMP)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~EMPIRE";
				return checkStr;
			}
		}
		if (nameStr.indexOf("KOTE") != -1) {
			p = Pattern.compile("(KTG)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~KOTENGU";
				return checkStr;
			}
		}
		if (nameStr.indexOf("SAMU") != -1) {
			p = Pattern.compile("(SHD|SMR|SP)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String checkStr = m.group();
				checkStr = PartNoHelper.aplphaNumPartNo(checkStr);
				checkStr += "~SAMURAI";
				return checkStr;
			}
		}
		if (nameStr.indexOf("CATCHEYE") != -1) {
			p = Pattern.compile("(DRG)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~CATCHEYE";
				return partNo;
			}
		}
		if (nameStr.indexOf("FANTA") != -1) {
			p = Pattern.compile("(FBD|VOD|3DX)(-)?[0-9]{3,4}(C)?");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~FANTA";
				return partNo;
			}
		}
		if (nameStr.indexOf("ORIENT") != -1) {
			p = Pattern.compile(
					"(XV|EP|AV|FP|TS|OD|ODV|BA|PV|RO|TO)(-)?[0-9]{2,3}|(OD|ODV)(-)?[A-Z]{2,3}(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~ORIENTAL";
				return partNo;
			}
		}
		if (nameStr.indexOf("PIECE") != -1) {
			// Numbers of 3–4 digits, optionally with one letter after OP.
			p = Pattern.compile("(OP|AYL)(-)?[0-9]{3,4}|(OP)[A-Z]{1}(-)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~ONEPIECE";
				return partNo;
			}
		}
		if (nameStr.indexOf("PIECE") != -1) {
			// Reached only when the block above finds nothing, so short codes such as "OP-12",
			// which need 2–3 digits, are caught here.
			p = Pattern.compile("(OPM|OPD|OP)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~ONEPIECE";
				return partNo;
			}
		}
		// Checked for every name before the marker-gated rule below, which handles shorter MKD and
		// BD forms.
		p = Pattern.compile("(MKBD)(-)?[A-Z]{1}(-)?[0-9]{2,3}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String partNo = m.group();
			partNo = PartNoHelper.aplphaNumPartNo(partNo);
			return partNo;
		}
		if (nameStr.indexOf("MUGEN") != -1) {
			p = Pattern.compile("(MMDV|MX|MG|MW)(-)?[0-9]{2,3}|(MKD|BD)(-)?[A-Z]{1}(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~MUGENENT";
				return partNo;
			}
		}
		if (nameStr.indexOf("TERIYAKI") != -1) {
			p = Pattern.compile("(BT|ST|CT|DT|SMJ)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~TERIYAKI";
				return partNo;
			}
		}
		// Unconditional, so these forms match even without the following marker words.
		p = Pattern.compile("(SKYHD)(-)?[0-9]{3,4}|(SKY)(-)?[A-Z]{2,4}(-)?[0-9]{2,3}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String partNo = m.group();
			partNo = PartNoHelper.aplphaNumPartNo(partNo);
			return partNo;
		}
		if (nameStr.indexOf("SKY") != -1 && (nameStr.indexOf("HIGH") != -1 || nameStr.indexOf("ENT") != -1)) {
			p = Pattern.compile("(SHX)(-)?[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~SKYHIGH";
				return partNo;
			}
		}
		// Either word alone opens this rule.
		if (nameStr.indexOf("RED") != -1 || nameStr.indexOf("HOT") != -1) {
			p = Pattern.compile("(CRD)(-)?[0-9]{3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~REDHOT";
				return partNo;
			}
		}
		if (nameStr.indexOf("SPOT") != -1) {
			p = Pattern.compile("(KT|JS)(-)?[0-9]{2}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~JSPOT";
				return partNo;
			}
		}
		if (nameStr.indexOf("KAMIK") != -1) {
			p = Pattern.compile("(KST|KP|KG)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~KAMIKAZE";
				return partNo;
			}
		}
		if (nameStr.indexOf("MIKADO") != -1) {
			p = Pattern.compile("(MKD)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~MIKADO";
				return partNo;
			}
		}
		if (nameStr.indexOf("PINK") != -1 || nameStr.indexOf("PUNCHER") != -1) {
			p = Pattern.compile("(PB)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				partNo += "~PINKPUNCHER";
				return partNo;
			}
		}
		if (nameStr.indexOf("HGMO") != -1) {
			// Any first 3–4 digit run is taken once the marker is present.
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HGMO-" + partNo;
				return partNo;
			}
		}

		p = Pattern.compile("(MAN)(-)?(MD|MDEX)(-)?[0-9]{2}");
		m = p.matcher(nameStr);
		if (m.find()) {
			String partNo = m.group();
			partNo = PartNoHelper.aplphaNumPartNo(partNo);
			return partNo;
		}
		// Skipped entirely when this marker is present, so such names fall through to the generic
		// rules in getPartNo.
		if (nameStr.indexOf("SHIROTSUMA") == -1) {
			p = Pattern.compile(
					"(TS)(-)?[A-Z]{2,3}(-)?[0-9]{2,5}([A-Z]{2})?|(DFM|DFT|DFD)(-)?[A-Z]{2,3}(-)?[0-9]{2,3}|(SSK)(-)?(BD)(-)?[0-9]{2,3}|(KS)(-)?(EX)(-)?[0-9]{2,3}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoHelper.aplphaNumPartNo(partNo);
				return partNo;
			}
		}

		// Empty string signals no match to getPartNo.
		return "";

	}

	/**
	 * Like getPartNo_AVE, this returns the first rule's hit or an empty string; most rules strip a
	 * fixed number from a copy of the name before searching, so that number is not taken as the
	 * result.
	 */
	public static String getPartNo_Heydouga(String nameStr) {
		Pattern p = null;
		Matcher m = null;
		if (nameStr.indexOf("FC2") != -1) {
			// This takes the first run of 6–7 digits, greedily, so an eight-digit run yields its
			// first seven.
			p = Pattern.compile("[0-9]{6,7}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = "FC2PPV-" + m.group();
				return partNo;
			}
		}
		if (nameStr.indexOf("AV") != -1 && nameStr.indexOf("SIKOU") != -1) {
			// Every occurrence is removed from a copy only, and nameStr stays unchanged for the
			// rules below.
			String checkStr = nameStr.replaceAll("(4153)", "");
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				// The 3–4 digit match goes through PartNoCleaner.numberFill with width 4.
				partNo = PartNoCleaner.numberFill(partNo, 4);
				partNo = "AVSIKOU-" + partNo;
				return partNo;
			}

		}

		if (nameStr.indexOf("ABBY") != -1) {
			String checkStr = nameStr.replaceAll("(4149)", "");
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HEYDOUGA-4149-PPV" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("LESSHIN") != -1) {
			String checkStr = nameStr.replaceAll("(4092)", "");
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HEYDOUGA-4092-PPV" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("NIGHT24") != -1) {
			// The marker word is removed along with the number because it ends in digits; for
			// "NIGHT24123", removing it leaves "123", whereas without removal the 3–5 digit search
			// would return "24123".
			String checkStr = nameStr.replaceAll("(4044|NIGHT24)", "");
			p = Pattern.compile("[0-9]{3,5}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HEYDOUGA-4044-PPV" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("AV9898") != -1) {
			// The marker contains "9898", so those digits are stripped to keep them from being
			// returned.
			String checkStr = nameStr.replaceAll("(4030|9898)", "");
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HEYDOUGA-4030-PPV" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("GALAPAGOS") != -1) {
			String checkStr = nameStr.replaceAll("(4080)", "");
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HEYDOUGA-4080-PPV" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("HONNAMA") != -1 && nameStr.indexOf("TV") != -1) {
			String checkStr = nameStr.replaceAll("(4083)", "");
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(checkStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HEYDOUGA-4083-PPV" + partNo;
				return partNo;
			}
		}

		if (nameStr.indexOf("HEYDOUGA") != -1) {
			// Group 1 is a four-digit code starting with 4, and group 5 is the 3–4 digit number;
			// for "40301234" the optional separator and PPV are absent, so the groups are "4030"
			// and "1234".
			p = Pattern.compile("((4)[0-9]{3})(-)?(PPV)?([0-9]{3,4})");
			m = p.matcher(nameStr);
			if (m.find()) {
				String prePartNo = m.group(1);
				String suffixPartNo = m.group(5);
				String partNo = "HEYDOUGA-" + prePartNo + "-PPV" + suffixPartNo;
				return partNo;
			}
		}

		return "";
	}

	/**
	 * Each rule pairs marker words with the first 3–4 digit run, left-padded to four; it returns
	 * an empty string on no match.
	 */
	public static String getUnCenAma(String nameStr) {
		Pattern p = null;
		Matcher m = null;
		if (nameStr.indexOf("URA") != -1 && nameStr.indexOf("LESBIAN") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "URALESBIAN-" + StringUtils.getLPad(partNo, 4, "0");
				return partNo;
			}
		}

		if (nameStr.indexOf("FELLATIO") != -1 && nameStr.indexOf("JAPAN") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "FELLATIOJAPAN-" + StringUtils.getLPad(partNo, 4, "0");
				return partNo;
			}
		}

		if (nameStr.indexOf("HANDJOB") != -1 && nameStr.indexOf("JAPAN") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "HANDJOBJAPAN-" + StringUtils.getLPad(partNo, 4, "0");
				return partNo;
			}

		}

		// "LEG" also matches inside "LEGS", so either spelling opens this rule.
		if (nameStr.indexOf("LEG") != -1 && nameStr.indexOf("JAPAN") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = "LEGSJAPAN-" + StringUtils.getLPad(partNo, 4, "0");
				return partNo;
			}
		}

		if (nameStr.indexOf("KIN8T") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				// Unlike the rules above, the number goes through PartNoCleaner.numberFill with
				// width 4 instead of StringUtils.getLPad.
				partNo = PartNoCleaner.numberFill(partNo, 4);
				partNo = "KIN8TENGOKU-" + partNo;
				return partNo;
			}

		}

		if (nameStr.indexOf("ASIATENGO") != -1) {
			p = Pattern.compile("[0-9]{3,4}");
			m = p.matcher(nameStr);
			if (m.find()) {
				String partNo = m.group();
				partNo = PartNoCleaner.numberFill(partNo, 4);
				partNo = "ASIATENGOKU-" + partNo;
				return partNo;
			}
		}

		// Empty string signals no match to getPartNo.
		return "";
	}
}
