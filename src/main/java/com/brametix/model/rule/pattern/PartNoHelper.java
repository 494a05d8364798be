/*
 * Static helpers for the part-number patterns: merging a rule list into one unanchored
 * alternation, and normalizing a found number to letters, a hyphen, then digits.
 */
package com.brametix.model.rule.pattern;

import com.brametix.util.PatternUtil;
import com.brametix.util.Utils;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoHelper {
	/**
	 * Match include rule pattern
	 */
	public static Pattern getIncludePattern(Vector<String> ruleList){

		String regList = "";
		for(String reg : ruleList) {// Include

			// Dropping the anchors lets each rule match inside a longer name; at a given start
			// position an earlier rule in the list wins.
			reg = reg.replace("^", "");
			reg = reg.replace("$", "");
			reg = reg.replace("\\b", "");
			if(Utils.isEmpty(regList)) {
				regList = reg;
				continue;
			}
			regList += "|" + reg;
		}
		return Pattern.compile(regList);
	}

	public static String aplphaNumPartNo(String partNo) {

		// Separators are dropped first, so A_B12 becomes AB12 and then AB-12.
		partNo = partNo.replace("-", "");
		partNo = partNo.replace("_", "");

		Pattern p = Pattern.compile("[0-9]{2,}");
		Matcher m = p.matcher(partNo);

		//例 ABC123 → ABC-123
		if(m.find()) {
			int index = m.start();
			String front = partNo.substring(0, index);
			String end = partNo.substring(index, partNo.length());
			// A leading digit run leaves no letter part, so 12-AB comes back as 12AB.
			if(Utils.isEmpty(front)) return partNo;
			return front + "-" + end;
		}

		p = Pattern.compile("[0-9]{1}");
		m = p.matcher(partNo);

		//例 T7 → T-7
		if(m.find()) {
			int index = m.start();
			String front = partNo.substring(0, index);
			String end = partNo.substring(index, partNo.length());
			// A single digit splits the string only when PatternUtil.isNum accepts the tail.
			if(PatternUtil.isNum(end)) return front + "-" + end;
		}
		return partNo;
	}


}
