/*
 * Extracts a part number from a title by trying a fixed sequence of maker checks and returning on
 * the first that yields digits, so branch order decides which label wins when a name carries
 * several codes. Each branch tests for its marker text, takes the first digit run of the required
 * length anywhere in the trimmed name, and prefixes a fixed label. Most marker tests use
 * case-sensitive indexOf or matches, while one branch is a single case-insensitive regex. An empty
 * string comes back when no branch fits.
 */
package com.brametix.model.rule.pattern.impl;

import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.rule.pattern.IPartNoPattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoAmaCensoredPattern implements IPartNoPattern {

    @Override
    public String getPartNo(String nameStr) {
        nameStr = nameStr.trim();

        Pattern pattern = null;
        Matcher matcher = null;
        // Both markers are removed before the three-digit search, so their own digits are not
        // taken as the number.
        if (nameStr.indexOf("TOKYO247") != -1 || nameStr.indexOf("240TOKYO") != -1) {

            String partNo = nameStr.replace("TOKYO247", "").replace("240TOKYO", "");
            pattern = Pattern.compile("[0-9]{3}");
            matcher = pattern.matcher(partNo);
            if (matcher.find()) {
                String retNo = matcher.group();
                retNo = "TOKYO247-" + retNo;
                return retNo;
            }
            // Once this marker is present, no later branch is tried: a name without three digits
            // still returns this fixed value.
            return "TOKYO-247";
        }

        if (nameStr.indexOf("SQTE") != -1) {
            // The digit search covers the whole name, not just the text after the marker, so
            // earlier digits may be taken, and a five-digit run keeps only its first four; with no
            // run found, the method falls through to the later branches.
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "SQTE-" + partNo;
                return partNo;
            }
        }

        // The maker code may stand anywhere in the name, at the start of a word; this holds for the
        // SCBM, SQIM and SPSC branches below too.
        if (nameStr.matches("(.)*\\b(KRAY)(.)*")) {
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "KRAY-" + partNo;
                return partNo;
            }
        }

        if (nameStr.matches("(.)*\\b(SCBM)(.)*")) {
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "SCBM-" + partNo;
                return partNo;
            }
        }

        if (nameStr.matches("(.)*\\b(SQIM)(.)*")) {
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "SQIM-" + partNo;
                return partNo;
            }
        }

        if (nameStr.matches("(.)*\\b(SPSC)(.)*")) {
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "SPSC-" + partNo;
                return partNo;
            }
        }


        if ((nameStr.indexOf("S-CUTE") != -1 || nameStr.indexOf("SCUTE") != -1)
                && !nameStr.matches("(.)*(SQTE|KRAY|FZR|SQKG|SCSS|SQIM|AVOP|SCPR)" + "(.)*")) {
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "229SCUTE-" + partNo;
                return partNo;
            }
        }

        // There is no marker pre-check here: this case-insensitive regex runs on every name that
        // reaches it, matching the two words of its label with at most one character between them,
        // then the nearest run of three to five digits.
        pattern = Pattern.compile("(?i)(MY)(.)?(WIFE)(.*?)(NO)?(\\D)?([0-9]{3,5})");
        matcher = pattern.matcher(nameStr);
        if (matcher.find()) {
            // "(.*?)" is lazy and the separator is no digit, so the digit group takes the first
            // run of three to five digits after WIFE, whole.
            String partNo = matcher.group(7);
            partNo = PartNoCleaner.numberFill(partNo, 5);
            partNo = "MYWIFE-" + partNo;
            return partNo;
        }

        if (nameStr.indexOf("GAREA") != -1 || nameStr.indexOf("G-AREA") != -1) {
            pattern = Pattern.compile("[0-9]{3,4}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = partNo.replace("GAREA", "");
                partNo = "GAREA-" + partNo;
                return partNo;
            }
        }

        // Both words must appear, in either order and not necessarily together; exactly three
        // digits are taken, so 12345 yields 123.
        if (nameStr.indexOf("REAL") != -1 && nameStr.indexOf("STREET") != -1) {
            pattern = Pattern.compile("[0-9]{3}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "REALSTREET-M" + partNo;
                return partNo;
            }
        }

        if (nameStr.indexOf("KIRAY") != -1) {
            // Removing the prefixed form of the marker keeps its own digits out of the search; if
            // the name holds the marker without that prefix, any other three digits are used.
            nameStr = nameStr.replace("314KIRAY", "");
            pattern = Pattern.compile("[0-9]{3}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "314KIRAY-" + partNo;
                return partNo;
            }
        }

        if (nameStr.indexOf("MMGH") != -1) {
            // nameStr is reassigned in these branches, so when no digits are found, later branches
            // search the name with the earlier prefixes removed.
            nameStr = nameStr.replace("320MMGH", "");
            pattern = Pattern.compile("([0-9]{3})");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "320MMGH-" + partNo;
                return partNo;
            }
        }

        if (nameStr.indexOf("SVMM") != -1) {
            nameStr = nameStr.replace("416SVMM", "");
            pattern = Pattern.compile("[0-9]{3}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "416SVMM-" + partNo;
                return partNo;
            }
        }

        if (nameStr.indexOf("OKYH") != -1) {
            // Here the prefix digits are removed, but the returned label omits them.
            nameStr = nameStr.replace("107OKYH", "");
            pattern = Pattern.compile("[0-9]{3}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "OKYH-" + partNo;
                return partNo;
            }
        }

        if (nameStr.indexOf("GETCHU") != -1) {
            // Exactly seven digits are required: a six-digit run does not match, while a longer
            // run gives its first seven.
            pattern = Pattern.compile("[0-9]{7}");
            matcher = pattern.matcher(nameStr);
            if (matcher.find()) {
                String partNo = matcher.group();
                partNo = "GETCHU-" + partNo;
                return partNo;
            }
        }

        // Reached when no branch fired, including marker branches whose digit search failed, apart
        // from the first one, which always returns.
        return "";
    }


}
