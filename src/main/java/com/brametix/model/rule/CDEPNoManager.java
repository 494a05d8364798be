/*
 * Derives disc and episode numbers from media file names with two regexes and turns them into
 * labels and part classifications. Names are first stripped of UUIDs (episodes and part
 * classification only) and cleaned by PartNoCleaner, then upper-cased before matching. Each search
 * takes the first match only. getPartGubun picks episode numbering for TV and disc numbering
 * otherwise, and getGroupStrCanLikeQuery uses the same patterns to cut a name down to its prefix.
 */
package com.brametix.model.rule;

import com.brametix.entity.MovieFileEntity;
import com.brametix.model.helper.FileUUIDHelper;
import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.PartGubunType;
import com.brametix.util.PatternUtil;
import com.brametix.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CDEPNoManager {
	/**
	 * Four alternatives: E or EP followed by 1 to 4 digits; 2 or 3 digits followed by a dot; 1 or
	 * 2 digits followed by 화 or 회; or 2 to 4 digits with an optional E at the very end.
	 */
	static String EP_PTN ="(\\b|_)(E|EP)[0-9]{1,4}(\\b)|(\\b|_)[0-9]{2,3}[\\.]|(\\b|_)[0-9]{1,2}(화|회)(\\b|_)|(\\b|_)[0-9]{2,4}(E)?$";
	static Pattern EP_Pattern=Pattern.compile(EP_PTN);
        /**
         * Either a single letter or 1 to 2 digits at the very end after a word boundary or
         * underscore, or CD followed by 1 to 2 digits as a whole word.
         */
        static Pattern CD_Pattern=Pattern.compile("(\\b|_)([a-zA-Z]{1}|[0-9]{1,2})$|(\\b)(CD)([0-9]{1,2})(\\b)");
        
        public static int  getCDNo(String fileName) {
          //파일명 일부를 CD와 연관해서 정리 
          fileName=PartNoCleaner.cleanStrForCDEP(fileName);
          //대문자 변환
          fileName=fileName.toUpperCase();
          Matcher matcher=CD_Pattern.matcher(fileName); //-- 순서대로 - CD1 a 매치
          if(matcher.find()) {
          	String cdStr=matcher.group();
          	// The boundary alternative can include a leading underscore, so underscores are
          	// stripped along with CD before parsing; a cleaned name ending in _B yields B.
          	cdStr=cdStr.replaceAll("(CD|_)","");
          	if(PatternUtil.isNum(cdStr)) {
          	  return Integer.parseInt(cdStr);
          	}else {
          	  // A letter maps to its alphabet position because 'A' is 65, so A gives 1 and B gives
          	  // 2.
          	  return (cdStr.charAt(0)-64);
          	}
          }                 
          return -1;
        }
	protected static int getEpNo(String fileName){
          fileName=FileUUIDHelper.getRemovedUUIDFileName(fileName);
          //파일명 일부를 EP와 연관해서 정리 
          fileName=PartNoCleaner.cleanStrForCDEP(fileName);
          //대문자 변환
          fileName=fileName.toUpperCase();
          Matcher matcher=EP_Pattern.matcher(fileName); //-- 순서대로 E01 화 매치
          if(matcher.find()) {
            String epStr=matcher.group();
            // Only digits are kept, so E05 gives 5 and 12. gives 12; every alternative requires at
            // least one digit, so parseInt never sees an empty string.
            epStr=epStr.replaceAll("[^0-9]","");
            return Integer.parseInt(epStr);
          }                 
          return -1;					
	}
	protected static String getCDNoStr(String fileName){
	 	int no=getCDNo(fileName);
        if(no>0) {
          // %S upper-cases its argument and %02d pads to two digits, so 3 becomes CD03. Zero and
          // the -1 for no match both give an empty string.
          return String.format("%S%02d","CD",no); 
        }else {
          return "";
        }
	}
	protected static String getEpNoStr(String fileName){
	 	int no=getEpNo(fileName);
        if(no>0) {
          return String.format("%S%02d","EP",no); 
        }else {
          return "";
        }
	}
	protected static String getPartGubun(MediaType mediaType,MovieFileEntity entity){
      String fileName=entity.getFileName();
      fileName=FileUUIDHelper.getRemovedUUIDFileName(fileName);
      String upperName=fileName.toUpperCase();

      // The Sample and Cut suffixes are checked before any numbering, so they win even when a part
      // number is also present.
      if(upperName.endsWith("SAMPLE")) {
        return PartGubunType.Sample.name();
      }
      if(upperName.endsWith("CUT")) {
        return PartGubunType.Cut.name();
      }
	  
	  int no=-1;
	  if(mediaType==MediaType.TV) {
		no=getEpNo(fileName);
      }else {
    	no=getCDNo(fileName);
      }
      if(no==-1) {
	    return PartGubunType.Full.name();
	  }
      // A found number becomes a constant name such as P03 for 3; valueOf throws for names
      // PartGubunType lacks, and the catch then falls back to Full.
      String val=String.format("%02d", no);
      val="P"+val;
      try {
		return PartGubunType.valueOf(val).name();
      }catch(Exception ex) {
        return PartGubunType.Full.name();
      }
	}
	
    /**
     * Cuts the name at the first episode match, then at the first disc match, and trims the
     * result. Indices come from the upper-cased copy but are applied to the original, which lines
     * up as long as upper-casing keeps the length. A match at index 0 leaves the name uncut.
     * Example: d:\dsfdsfdAs cd4.mp4 has no episode match; CD4 matches the disc pattern and the
     * result is d:\dsfdsfdAs.
     */
    public static String getGroupStrCanLikeQuery(String fileName) {
      if(Utils.isEmpty(fileName)) return fileName;
       
      Matcher matcher=EP_Pattern.matcher(fileName.toUpperCase());
      if(matcher.find()) {
    	if(matcher.start()>=1) {
    	  fileName=fileName.substring(0,matcher.start());
    	}
        fileName=fileName.trim();
      }

      matcher=CD_Pattern.matcher(fileName.toUpperCase());
      if(matcher.find()) {
        if(matcher.start()>=1) {
          fileName=fileName.substring(0,matcher.start());
        }
          fileName=fileName.trim();
      }
      return fileName.trim();	
    }

    
	/**
	 * Prints the result of the cut for the example traced above.
	 */
	public static void main(String[] args) {
		String m="d:\\dsfdsfdAs cd4.mp4";
		String result=getGroupStrCanLikeQuery(m);
		System.out.println(result);
	}

}
