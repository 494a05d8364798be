/*
 * Uppercases the name, searches a combined include pattern built once from two dot-dated rules,
 * and returns the match passed through StringUtils.capitalize, or an empty string when nothing
 * matches.
 */
package com.brametix.model.rule.pattern.impl;

import com.brametix.model.rule.pattern.IPartNoPattern;
import com.brametix.model.rule.pattern.PartNoHelper;
import com.brametix.util.StringUtils;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoWestPattern implements IPartNoPattern {
	private static Pattern includePtn = PartNoHelper.getIncludePattern(getRuleList());
	
	private static Vector<String> getRuleList(){
		Vector<String> ruleList = new Vector<String>();
		
		// Matches names such as "SITE.14.02.07"; because both ends are anchored, the lazy {3,}?
		// still covers the whole prefix.
		ruleList.add("^[A-Za-z]{3,}?(\\.)([0-9]{2})(\\.)([0-9]{2})(\\.)([0-9]{2})$");
		ruleList.add("^(PURE18|ALLOVER30|8THSTREETLATINAS|MET-ART|ERROTICA-ARCHIVES|1BY-DAY)(\\.)([0-9]{2})(\\.)([0-9]{2})(\\.)([0-9]{2})$");

		return ruleList;
	}


	
	@Override
	public String getPartNo(String nameStr){
		nameStr = nameStr.toUpperCase();
		Matcher includeMatcher = includePtn.matcher(nameStr);
		if( includeMatcher.find() ){
			String partNo = includeMatcher.group();
			partNo = StringUtils.capitalize(partNo);
			return partNo;
		}
		return "";
	}	
}
