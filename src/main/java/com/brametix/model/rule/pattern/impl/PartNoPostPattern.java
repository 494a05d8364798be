package com.brametix.model.rule.pattern.impl;

import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.rule.pattern.IPartNoPattern;
import com.brametix.model.rule.pattern.PartNoHelper;
import com.brametix.util.PatternUtil;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoPostPattern implements IPartNoPattern {

    /**
     * Static, so the joined pattern is compiled once per class load and shared by all instances.
     */
    private static Pattern includePtn = PartNoHelper.getIncludePattern(getRuleList());

    /**
     * 规则取得
     */
    public static Vector<String> getRuleList() {
        Vector<String> ruleList = new Vector<String>();
        // Rule order inside the joined alternation decides which one wins at a given start
        // position, so the broad first rule shadows later ones that start the same way.
        ruleList.add("^[A-Za-z]{2,13}(-)?([A-Z]{1,2})?[0-9]{1,8}(-)?([A-Za-z]{1,3})?$");//AD219DD
        ruleList.add("^[A-Za-z]{1}(-)?[0-9]{3,5}$");//F1184
        ruleList.add("^[0-9]{6}(\\s|-|_)?[0-9]{3}$");//611052-222
        ruleList.add("^(TK|SS|YD|DT)(-)[0-9]{1}$");//TK-0 and SS-0 and YD-2
        ruleList.add("^(B|D|D1|K|G|F|H|J|L|M|N)(-)[0-9]{2,3}$");//B-300
        // "NULL" is a literal alternative and is returned as the part number if it appears in the
        // name.
        ruleList.add("^(A|B|S|R|F|L|SW|MO)(-)[0-9]{1}$|^(NULL)$");

        return ruleList;
    }

    /**
     * 被规则替换部分抽出
     */
    @Override
    public String getPartNo(String nameStr) {
        nameStr = PartNoCleaner.cleanMakerName(nameStr);

        Matcher m = includePtn.matcher(nameStr);
        if (m.find()) {
            String partNo = m.group();
            // Known suffixes are dropped only at the end, e.g. "ABC-123-UN" becomes "ABC-123".
            if (partNo.endsWith("-UN") || partNo.endsWith("-US") || partNo.endsWith("-RM") || partNo.endsWith(
                    "-SUB")) {
                partNo = partNo.replaceAll("(-UN|-US|-RM|-SUB)$", "");
            }
            String checkStr = partNo.replaceAll("(\\s|-|_)", "");
            // Purely numeric numbers such as "611052-222" keep their original separators instead
            // of being reformatted.
            if (PatternUtil.isNum(checkStr)) return partNo;
            return PartNoHelper.aplphaNumPartNo(partNo);
        }
        return "";
    }

}
