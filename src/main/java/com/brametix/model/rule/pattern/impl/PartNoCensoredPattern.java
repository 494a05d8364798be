/*
 * Tries a three-letter code combined with a keyword first; otherwise it searches the cleaned name
 * with the anchor-stripped rule list and normalizes the first match through PartNoHelper.
 */
package com.brametix.model.rule.pattern.impl;

import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.rule.pattern.IPartNoPattern;
import com.brametix.model.rule.pattern.PartNoHelper;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoCensoredPattern implements IPartNoPattern {

    /**
     * Built once at class load; getRuleList is static, so this initializer can call it.
     */
    private static Pattern includePtn = PartNoHelper.getIncludePattern(getRuleList());

    public static Pattern ABF_PTN = Pattern.compile("(ABF)(.)?([0-9]{3,5})");

    /**
     * 规则取得
     */
    public static Vector<String> getRuleList() {
        Vector<String> ruleList = new Vector<String>();
        ruleList.add("^(ADV|RBN)(-)?[A-Za-z]{1,3}[0-9]{3,4}$|^(ADV)(-)?[0-9]{3,4}(-)?[A-Za-z]{3}$");
        ruleList.add("^[A-Za-z]{1}(-)?[0-9]{3}(-)?(VR)$");
        return ruleList;
    }

    /**
     * 被规则替换部分抽出
     */
    @Override
    public String getPartNo(String nameStr) {
        Matcher cm = ABF_PTN.matcher(nameStr);
        // The code match is case-sensitive, but the keyword check uses the upper-cased name; for
        // example, the code directly followed by 123, with the keyword in lower case, gives the
        // code, a hyphen, 123 and the suffix.
        if (cm.find() && nameStr.toUpperCase().matches("(.*)(EI TEN|EITEN)(.*)")) {
            String partNo = cm.group();
            partNo = PartNoHelper.aplphaNumPartNo(partNo);
            partNo += "~EITEN";
            return partNo;
        }
        return _getPartNo(nameStr);
    }

    private String _getPartNo(String nameStr) {
        nameStr = PartNoCleaner.cleanMakerName(nameStr);

        Matcher m = includePtn.matcher(nameStr);
        // The first matching substring wins, and a name with no match returns an empty string.
        if (m.find()) {
            String partNo = m.group();
            partNo = PartNoHelper.aplphaNumPartNo(partNo);
            return partNo;
        }
        return "";
    }

}
