/*
 * Deprecated base that builds regex alternations from a subclass's rule list, caching an anchored
 * exact pattern and an anchor-stripped include pattern on first request, plus static helpers for a
 * general part-number shape and number normalization.
 */
package com.brametix.model.rule.pattern;

import com.brametix.util.PatternUtil;
import com.brametix.util.Utils;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public abstract class PartNoPattern {

	/**
	 * Both caches stay null until their getter first runs, so getRuleList is read once per cache.
	 */
	private Pattern exactPtn = null;
	private Pattern includePtn = null;

	/**
	 * Match exact rule pattern
	 */
	public Pattern getExactPattern() {
		if(exactPtn == null) {
			String regList = "";
			for(String reg : getRuleList()) {
				if(Utils.isEmpty(regList)) {
					regList = reg;
					continue;
				}
				regList += "|" + reg;
			}
			exactPtn = Pattern.compile(regList);
		}
		return exactPtn;
	}


	/**
	 * Match include rule pattern
	 */
	public Pattern getIncludePattern() {
		if(includePtn == null) {
			String regList = "";
			Vector<String> ruleList = getRuleList();
			for(String reg : ruleList) {// Include

				reg = reg.replace("^", "");
				reg = reg.replace("$", "");
				reg = reg.replace("\\b", "");
				if(Utils.isEmpty(regList)) {
					regList = reg;
					continue;
				}
				regList += "|" + reg;
			}
			includePtn = Pattern.compile(regList);
		}
		return includePtn;
	}

	public static boolean isGeneralPart(String nameStr) {

		// Uses find rather than matches, so the shape may sit anywhere: XYZ-1234 inside a title
		// returns true, while T7 returns false because at least two letters are needed.
		Pattern p = Pattern.compile("[A-Za-z]{2,8}(-)?[0-9]{2,7}(-)?([A-Za-z]{1,3})?");
		Matcher m = p.matcher(nameStr);

		if(m.find()) return true;
		return false;
	}


	/**
	 * 规则取得
	 */
	public abstract Vector<String> getRuleList();

	/**
	 * 部番取得
	 */
	public abstract String getPartNo(String nameStr);


	/**
	 * Ex ABC123 → ABC-123
	 */
	public static String aplphaNumPartNo(String partNo) {

		partNo = partNo.replace("-", "");
		partNo = partNo.replace("_", "");

		Pattern p = Pattern.compile("[0-9]{2,}");
		Matcher m = p.matcher(partNo);

		//例 ABC123 → ABC-123
		if(m.find()) {
			int index = m.start();
			String front = partNo.substring(0, index);
			String end = partNo.substring(index, partNo.length());
			// Same normalization as PartNoHelper: ABC_123 becomes ABC123 and then ABC-123, but
			// 123ABC has no letter front and stays 123ABC.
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
			// A1B23 never reaches this branch, because its run 23 already gives A1B-23 above.
			if(PatternUtil.isNum(end)) return front + "-" + end;
		}
		return partNo;
	}
}
