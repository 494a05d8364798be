/*
 * Extracts a normalised part number from a file name. getAMAPartNo tries fixed-prefix patterns
 * first, and a non-empty result ends the search. Otherwise a combined include pattern, compiled
 * once at class load from getRuleList, is searched, and its match is reshaped by branches chosen
 * by its prefix or contents. A match that no branch returns is passed to
 * PartNoHelper.aplphaNumPartNo. All patterns are static and shared by every call, and getPartNo
 * returns null when nothing matches.
 */
package com.brametix.model.rule.pattern.impl;

import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.rule.pattern.IPartNoPattern;
import com.brametix.model.rule.pattern.PartNoHelper;
import com.brametix.util.Utils;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoPrePattern implements IPartNoPattern {
	/**
	 * Built once from every rule string below; because it is initialised before the static block,
	 * getRuleList runs before keepPtn is set.
	 */
	private static Pattern includePtn = PartNoHelper.getIncludePattern(getRuleList());
	
	/**
	 * Most rules are wrapped in ^ and $, but the PPV rule uses word boundaries and the second VRB
	 * alternative has neither, so those two can match inside a longer name.
	 */
	private static Vector<String> getRuleList(){
		Vector<String> ruleList = new Vector<String>();
		ruleList.add("^(A6)(-)?(TTS|TSW)(-)?[0-9]{3}$");
		ruleList.add("^(SAV)(-)?[A-Za-z]{3}(-)?[0-9]{2,3}$");
		ruleList.add("^(F)(-)?(4D)(-)?[0-9]{2}$");
		ruleList.add("^(VV(-)?BOX|PKOS(-)?S1|HTFDV(-)?1S|GHT(-)?A|GHT(-)?B|P(-)?008P)$");
		ruleList.add("^(CHU|SHO)(-)?(BOH)(.)*[0-9]{2}$");
		ruleList.add("^(R18|T28|S4PW)(-)?[0-9]{3}$");		
		ruleList.add("\\b(4)[0-9]{3}(-|_|\\s)?(PPV)(TT)?(-|_|\\s)?[0-9]{3,6}\\b|\\b(HEYDOUGA)(.)?(4)[0-9]{3}(-|_|\\s)?(PPV)?(TT)?(-|_|\\s)?[0-9]{3,6}\\b");
		ruleList.add("^(4062)?(-|_|\\s)?(PPV)(-)?(ORI|PLUS|KI)[0-9]{4,5}$");		
		ruleList.add("^(SIRO)(-)[0-9]{3,5}$");
		ruleList.add("^(MAR|MBR|MMR|SVBD)(-)?[A-Za-z]{2}(-)?[0-9]{3}(-)?([A-Za-z]{2})?$");
		ruleList.add("^(MIDV)(-)?[0-9]{3}(-)?([A-Za-z]{3})?$");
		ruleList.add("^(MAN)(-)?(MD|MDEX)(-)?[0-9]{2}$");
		ruleList.add("^(SM3D2DBD|SM3DBD|S3DBD|SM4H|CW3D2DBD|CW3DBD|CW3D2BD|MCB3DBD|MK3D2DBD|S2MBD|S2MCR|S2M|S2MHN|Y4D)(-)?[0-9]{2,3}$");		
		ruleList.add("^(TH)(-)?[0-9]{3}(-)?[0-9]{3}(-)?[0-9]{6}$");
		ruleList.add("^(VRB)(-)?[0-9]{10}$|(VRB)(-)?[0-9]{8}[A-Za-z]{2}");
		ruleList.add("^(13DSVR)(-)?[0-9]{2,5}$");
		ruleList.add("^(VRKM|DSVR)(-)?[0-9]{2,5}(-)?[0-9]{2,5}$");

		return ruleList;
	}
	
	/**
	 * Prefixes whose number is rebuilt from the whole name rather than from the include match.
	 */
	private static Pattern keepPtn;
	static {
		keepPtn = getKeepPrefixPtn();
	}
	
	/**
	 * The first prefix is taken alone and each later one is appended after "|", so the joined
	 * regex has no leading bar; with the single entry it is just ^(13DSVR).
	 */
	private static Pattern getKeepPrefixPtn(){
		Vector<String> prefixList = new Vector<String>();
		prefixList.add("^(13DSVR)");

		String regList = "";
		for(String reg : prefixList){
			if(Utils.isEmpty(regList) ){
				regList = reg;
				continue;
			}
			regList += "|"+reg;
		}
		
		return Pattern.compile(regList);
	}

	@Override
	public String getPartNo(String nameStr){
		String amaPart = getAMAPartNo(nameStr); 
		if( !Utils.isEmpty(amaPart) ) return amaPart;

		Matcher includeMatcher = includePtn.matcher(nameStr);
		if( includeMatcher.find() ){
			String partNo = includeMatcher.group().trim();

			// This test runs on the whole name, not the match: the first run of six or seven
			// digits anywhere wins, so "x1234567y" gives the fixed prefix plus -1234567; with no
			// such run it falls through.
			if( nameStr.indexOf("FC2") != -1 ){
				Pattern digitsPtn = Pattern.compile("([0-9]{6,7})");
				Matcher digitsMatcher = digitsPtn.matcher(nameStr);
				if( digitsMatcher.find() ){
					partNo = "FC2PPV-"+digitsMatcher.group();
					return partNo;
				}
			}

			// Example: "CHU-BOH-12" loses its hyphens to give "CHUBOH12", the first two-digit run
			// is "12", and the first six characters give "CHUBOH-12". The rule guarantees at least
			// eight characters, so substring(0,6) cannot fail.
			if( partNo.startsWith("CHU") || partNo.startsWith("SHO")){
				partNo = partNo.replace("-", "");
				
				Pattern twoDigitPtn = Pattern.compile("[0-9]{2}");
				Matcher twoDigitMatcher = twoDigitPtn.matcher(partNo);
				if( twoDigitMatcher.find() ){
					partNo = partNo.substring(0,6) + "-"+ twoDigitMatcher.group();
					return partNo;
				}
			}else if( partNo.indexOf("PPV") != -1 || (partNo.matches("^(4)[0-9]{3}(.)*") && partNo.indexOf("PPV") != -1) || partNo.startsWith("HEYDOUGA")){
				// Example: "4153-PPV-123456" has the prefix, PPV and separators removed, leaving
				// "123456", which gets the fixed label.
				if( partNo.startsWith("4153") ){
					partNo = partNo.replaceAll("(4153|HEYDOUGA|PPV|-|_|\\s)","");
					partNo = "AVSIKOU-"+partNo;
					return partNo;
				}else if( partNo.indexOf("ORI") != -1 || partNo.indexOf("PLUS") != -1 || partNo.indexOf("KI") != -1 ){
					Pattern oriPtn = Pattern.compile("(ORI|PLUS|KI)[0-9]{4,5}");
					Matcher oriMatcher = oriPtn.matcher(partNo);
					if( oriMatcher.find() ){
						String find = oriMatcher.group();
						partNo = "HEYDOUGA-4062-PPV-"+find;
						return partNo;
					} 
				}else{
					// Example: "4030-PPV-123456" is stripped to "4030123456" and then split after
					// four characters, giving the prefix plus -4030-PPV123456. The rule guarantees
					// a leading four-digit group, so substring(0,4) has enough characters.
					partNo = partNo.replaceAll("(PPV|HEYDOUGA|-|_|\\s)", "");
					partNo = "HEYDOUGA-"+partNo.substring(0,4)+"-PPV"+partNo.substring(4, partNo.length());
					return partNo;
				}
			}else if( partNo.startsWith("LUXU")){
				partNo = "259"+partNo; 
			}else{
				// The prefix is deleted from the name before the digit search, so its own digits
				// "13" are not taken as the number: "13DSVR-0123" gives "13DSVR-0123".
				Matcher keepMatcher = keepPtn.matcher(nameStr);
				if( keepMatcher.find() ){
					String keepNo = keepMatcher.group();
					String suffixNo = nameStr.replace(keepNo, "");
					Pattern suffixPtn = Pattern.compile("[0-9]{2,7}");
					Matcher suffixMatcher = suffixPtn.matcher(suffixNo);
					if( suffixMatcher.find() ){
						return keepNo + "-"+suffixMatcher.group();
					} 
				}
			}
			
			partNo = PartNoHelper.aplphaNumPartNo(partNo);
			return partNo;
		}
		
		// Unlike the west pattern, this returns null rather than an empty string.
		return null;
	}
	
	
    public static Pattern MYWIFE_AMA_PTN = Pattern.compile("(292MY)(\\D)?([0-9]{3,5})");
    
    public static Pattern PARAT_PTN = Pattern.compile("(PARAT|PARATHD)(\\D)?([0-9]{3,5})");
    
    /**
     * The three leading digits are optional and must start at a word boundary; group 3 absorbs one
     * non-digit separator.
     */
    public static Pattern PRE_AMA_PTN = Pattern.compile("\\b([0-9]{3})?(AKDL|ETQR|HMHI)(\\D)?([0-9]{3,5})");
    
	/**
	 * A broad fallback. Without a separator, greedy letters take the P: "123ABCP045" gives
	 * "123ABCP-045", but "123ABC_P045" gives "123ABC-P045".
	 */
	public static Pattern AMA_PTN = Pattern.compile("([0-9]{3})([a-zA-Z]{2,7})(-|_|\\s)?(P)?([0-9]{2,5})");
	
	
	/**
	 * Patterns are tried in a fixed order and the first hit wins. The order matters because
	 * AMA_PTN would also match "292MY-123" and return it without the five-digit fill, so the broad
	 * pattern must stay last. The method returns null if none match.
	 */
	public String getAMAPartNo(String nameStr){
        Matcher matcher = MYWIFE_AMA_PTN.matcher(nameStr);
        if( matcher.find() ){
            String partNo = matcher.group(3);
            partNo = PartNoCleaner.numberFill(partNo, 5);
            partNo = "MYWIFE-"+partNo;
            return partNo;
        }

        matcher = PARAT_PTN.matcher(nameStr);
        if( matcher.find() ){
            String prefix = matcher.group(1);
            String no = matcher.group(3);
            no = PartNoCleaner.numberFill(no, 5);
            String partNo = prefix + "-" + no ;
            return partNo;
        }
        
        // && binds tighter than ||, so this holds when both tokens occur, or when the tilde form
        // occurs alone.
        if( nameStr.indexOf("GIRI") != -1 && nameStr.indexOf("1000") != -1 || nameStr.indexOf("~GIRI") != -1 ){
            // The earliest hit in the name wins: a GRGR code goes to the helper, while a six-digit
            // code such as 123456 gets the tilde suffix.
            Pattern codePtn = Pattern.compile("[0-9]{6}|(GRGR)(-)?[0-9]{3}");
            Matcher codeMatcher = codePtn.matcher(nameStr);
            if( codeMatcher.find() ){
                String checkStr = codeMatcher.group();
                if( checkStr.startsWith("GRGR") ) return PartNoHelper.aplphaNumPartNo(checkStr);
                return checkStr+"~GIRI";
            }
        }
        
        matcher = PRE_AMA_PTN.matcher(nameStr);
        if( matcher.find() ){
            String prefix = matcher.group(2);
            String no = matcher.group(4);
            no = PartNoCleaner.numberFill(no, 5);
            String partNo = prefix + "-" + no ;
            return partNo;
        }
        
        Matcher amaMatcher = AMA_PTN.matcher(nameStr);
        if( amaMatcher.find() ){
        	String preNo = amaMatcher.group(1);
        	String preAlpha = amaMatcher.group(2);
        	String suffixP = amaMatcher.group(4);
        	// Matcher gives null for the unmatched optional P group; this keeps it out of the
        	// concatenation.
        	if( Utils.isEmpty(suffixP) ) suffixP="";
        	String suffixNo = amaMatcher.group(5);
        	
        	String amaPartPrefix = preNo+preAlpha;
        	String amaPartSuffix = suffixP + suffixNo;
        	String amaPartNo = amaPartPrefix + "-" + amaPartSuffix;
			return amaPartNo;        
        }
		
		return null;
	}
}
