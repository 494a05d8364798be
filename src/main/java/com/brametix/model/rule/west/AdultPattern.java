/*
 * Parses a dotted release name into a WestFileInfo. The name must fit a maker.YY.MM.DD.word shape;
 * the part number comes from PartNoManager, the maker from the first group, and the date is
 * rebuilt as 20YY-MM-DD. Performer names are read between the date and the XXX marker, split on
 * And and filtered by a skip list. Empty or non-matching input gives null.
 */
package com.brametix.model.rule.west;

import com.brametix.model.rule.PartNoManager;
import com.brametix.util.PatternUtil;
import com.brametix.util.StringUtils;
import com.brametix.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdultPattern {
	public static Pattern WEST_FILE_PTN = Pattern.compile("([a-zA-Z0-9]{3,})\\.([0-9]{2}\\.[0-9]{2}\\.[0-9]{2})\\.([a-zA-Z]{3,})");
	
	public static Pattern WEST_FILE_ACT_PTN = Pattern.compile("\\.[0-9]{2}\\.[0-9]{2}\\.[0-9]{2}\\.([a-zA-Z0-9\\.]*)(XXX)");
	
	public static Pattern UPPERCASE_PTN = Pattern.compile("[A-Z]*");
	
	public static List<String> SKIP_STR_LIST = new ArrayList<String>();
	public static String SKIP_STR = "Lesbian,Cum,Office,Seduction,Countdown,Calling,Nurse,Blowjob,Hard,Analpocalypse,Chatting,Fucking,The,Premium,Tit,Gift,First,Fantasy,Tongue,Operation,On,Piss,Over,Flower,Date,Almost,Honey,Toys";
	static {
		String[] skipArr = SKIP_STR.split(",");
		for(String skip: skipArr){
			SKIP_STR_LIST.add(skip.toLowerCase().trim());
		}
	}
	
	public static WestFileInfo parseWestFileInfo( String parseStr ){
		if( Utils.isEmpty(parseStr) ) return null;
		
		// Removing hyphens and underscores first lets a hyphenated maker fit the
		// letters-and-digits group 1, and keeps names inside the dot-only performer group.
		parseStr = parseStr.replaceAll("(-|_)", "");
		
		Matcher m = WEST_FILE_PTN.matcher(parseStr);
		if( m.find() ){
			WestFileInfo info = new WestFileInfo();
			
			String partNo = PartNoManager.getInstance().getWestAdultPartNo(parseStr);
			info.setPartNo(partNo);
			
			String maker = m.group(1).trim();
			maker = StringUtils.capitalize(maker);
			info.setMaker(maker);
			
			// Example: "14.02.07" becomes "14-02-07" and then "2014-02-07".
			String releasedDate = m.group(2).trim();
			releasedDate = releasedDate.replace(".", "-");
			releasedDate = releasedDate.replaceAll("(^(-)|(-)$)", "");
			releasedDate = "20"+releasedDate;
			info.setReleasedDate(releasedDate);
			
			Matcher m2 = WEST_FILE_ACT_PTN.matcher(parseStr);
			if( m2.find() ){
				// The greedy group stops at the last XXX and keeps its trailing dot, which the
				// loop trims: "Anna.Berg.And.Lisa.Moor." splits into "Anna.Berg" and "Lisa.Moor.".
				String actOrCategory = m2.group(1);
				// Splits on the dotted word "And"/"and" between performers.
				String[] entList = actOrCategory.split("\\.(And|and)\\.");
				for(String splitStr : entList){
					splitStr = splitStr.replaceAll("^(\\.)|(\\.)$", "");
					
					String[] arr = splitStr.split("\\.");
					String entName = "";
					if( arr.length== 1){
						// single name
						entName = arr[0].trim();
						if( SKIP_STR_LIST.contains(entName.toLowerCase()) ) continue;
						if( PatternUtil.isNum(entName) ){
							continue;
						}
					}else if( arr.length== 2){
						// first and last name
						String first = arr[0].trim();
						String last = arr[1].trim();
						if( SKIP_STR_LIST.contains(first.toLowerCase()) ) continue;
						if( SKIP_STR_LIST.contains(last.toLowerCase()) ) continue;

						entName = first;
						// A second part of two or more digits is dropped, so "Anna.25" gives
						// "Anna", while "Anna.2" gives "Anna 2".
						if( last.equals(last.toUpperCase()) && last.length()>=2 && PatternUtil.isNum(last) ){
							// numeric last part is not appended
						}else{
							entName += " "+last;
						}
					}else if( arr.length>2){
						// more parts: only the first two are kept
						String first = arr[0].trim();
						String last = arr[1].trim();
						if( SKIP_STR_LIST.contains(first.toLowerCase()) ) continue;
						if( SKIP_STR_LIST.contains(last.toLowerCase()) ) continue;
						entName = first + " "+last;
					}
					// addEntName drops empty names and names already stored.
					info.addEntName(entName);
				}
				return info;
			}else{
				// Without the XXX marker the name list stays empty, but the info is still
				// returned.
				return info;
			}
		}
		return null;
	}
	
	
	public static void main(String[] args) {
		String title = "ATKGirlfriends.14.02.07.Anna.Berg.And.Lisa.Moor.XXX.SD.MP4-KLEENEX"; // 2
		WestFileInfo info = parseWestFileInfo(title);
    	System.out.println(info);
	}
	
	
}
