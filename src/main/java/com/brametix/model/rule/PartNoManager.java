/*
 * Extracts and normalizes part numbers from file names and titles. For movies it searches for
 * prefixed catalog IDs (MOVIE-, DMOVIE-, IMDB-TT, TMDB-, KOBIS-) with regexes. For adult titles it
 * first tries the west pattern. Otherwise it cleans the text and runs a chain of IPartNoPattern
 * objects: the pre pattern, then the ordered censored variants, then the post pattern, keeping the
 * first non-empty result. It then adds an _UN or _RM suffix when keywords in the text call for
 * one. The pattern objects are static and shared, instance methods are reached through a lazily
 * created singleton, and CD and episode lookups are passed to CDEPNoManager.
 */
package com.brametix.model.rule;

import com.brametix.entity.MovieFileEntity;
import com.brametix.model.rule.cleaner.NameCleaner;
import com.brametix.model.rule.cleaner.PartNoCleaner;
import com.brametix.model.rule.maker.MakerType;
import com.brametix.model.rule.pattern.IPartNoPattern;
import com.brametix.model.rule.pattern.impl.PartNoAmaCensoredPattern;
import com.brametix.model.rule.pattern.impl.PartNoCensoredPattern;
import com.brametix.model.rule.pattern.impl.PartNoPostPattern;
import com.brametix.model.rule.pattern.impl.PartNoPrePattern;
import com.brametix.model.rule.pattern.impl.PartNoUnCensoredPattern;
import com.brametix.model.rule.pattern.impl.PartNoWestPattern;
import com.brametix.model.type.MediaGroupType;
import com.brametix.model.type.MediaType;
import com.brametix.util.StringUtils;
import com.brametix.util.Utils;
import com.brametix.util.file.FileUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartNoManager {
	/**
	 * The same prefixes are written out literally in the regexes below, so changing one of these
	 * constants does not change what the matchers accept.
	 */
	public static final String NAVER_MOVIE_PARTNO_PREFIX = "MOVIE-";
	@Deprecated
	public static final String DAUM_MOVIE_PARTNO_PREFIX = "DMOVIE-";
	public static final String KOBIS_MOVIE_PARTNO_PREFIX = "KOBIS-";
	public static final String IMDB_MOVIE_PARTNO_PREFIX = "IMDB-TT";
	public static final String TMDB_MOVIE_PARTNO_PREFIX = "TMDB-";
	
	public enum PatternType {
		Censored,UnCensored,AmaCensored
	}
	/**
	 * Matches S or Season followed by 1 to 3 digits, preceded by a dot or whitespace and followed
	 * by a dot, whitespace, E or the end of the string; for example "Show.S02E05" matches ".S02E".
	 */
	static String SEASON_PTN = "(?i)(\\.|\\s)(S|Season)[0-9]{1,3}(\\.|\\s|E)|(?i)(\\.|\\s)(S|Season)[0-9]{1,3}$";
	static PartNoManager instance;
	
	private static IPartNoPattern prePattern = new PartNoPrePattern();
	/**
	 * LinkedHashMap keeps insertion order, so getAdultPartNo tries UnCensored, then Censored, then
	 * AmaCensored; reordering these puts changes which pattern wins when more than one could
	 * match.
	 */
	private static Map<PatternType, IPartNoPattern> patternHash = new LinkedHashMap<PatternType, IPartNoPattern>() {{
			put(PatternType.UnCensored, new PartNoUnCensoredPattern());
			put(PatternType.Censored,	new PartNoCensoredPattern());
			put(PatternType.AmaCensored,new PartNoAmaCensoredPattern());
		}
	};
	
	private static IPartNoPattern postPattern = new PartNoPostPattern();
	private static IPartNoPattern westPattern = new PartNoWestPattern();

	private PartNoManager() {}
    /**
     * Creates and caches the instance on the first call; later calls return the same object.
     */
    public static PartNoManager getInstance() {
        if(instance == null) {
            instance = new PartNoManager();
            instance.init();
        }
        return instance;
    }
    private void init() {
    	
    }
    
    // UnCensoredLeak
    public static boolean isUnCensoredLeak(MovieFileEntity entity) {
    	
    	// A part number ending in -UN or _UN is treated as leaked without looking at the file
    	// name; otherwise the file-name keyword check decides.
    	String partNo = entity.getPartNo();
    	if(Utils.isNotEmpty(partNo)) {
    		if(partNo.matches("(.)*(-UN|_UN)"))
    			return true;
    	}
		String fileName = entity.getFileName();
    	return isUnCensoredLeak(fileName);
    }
    
    public static boolean isUnCensoredLeak(String fileName){
    	// Case-insensitive; true only when "leaked" and one of the two uncensored spellings both
    	// appear, e.g. "ABC-123 Uncensored Leaked.mp4" gives true but "ABC-123 uncensored.mp4"
    	// gives false.
    	fileName = fileName.toLowerCase();
    	if(((fileName.indexOf("uncensored") == -1) && (fileName.indexOf("unensored") == -1)) ||
    			(fileName.indexOf("leaked") == -1)) 
    		return false;
    		
    	return true;
    }
    
    // Mosic remove
    public static boolean isMosicRemoved(MovieFileEntity entity) {
    	String partNo = entity.getPartNo();
    	if(Utils.isNotEmpty(partNo)) {
    		// Same shortcut as the leak check, using an -RM or _RM suffix.
    		if(partNo.matches("(.)*(-RM|_RM)"))
    			return true;
    	}
		String fileName = entity.getFileName();
    	return isMosicRemoved(fileName);
    }
    
    public static boolean isMosicRemoved(String fileName) {
    	    // Case-insensitive; needs "mosaic" plus at least one of "reducing", "remove" or
    	    // "destruct".
    	    fileName = fileName.toLowerCase();
	    	if(fileName.indexOf("mosaic") != -1) {
	    		if(
	    				(fileName.indexOf("reducing") != -1) 
	    				|| (fileName.indexOf("remove") != -1) 
	    				|| (fileName.indexOf("destruct") != -1)) 
	    		return true;
	    	}
	    	return false;
    }
    
    public boolean isWestAdultPartNo(String partNo) {
    	// Any non-empty result from the west pattern classifies the input as a West part number.
    	String checkPartNo = westPattern.getPartNo(partNo);
    	if(Utils.isNotEmpty(checkPartNo)) {
    		return true;
    	}
    	return false;
    }
    
    // 품번 구하기
    public String getPartNo(String mediaType, String inputStr) {
    	// A mediaType other than the Movie or Adult names yields an empty string; mediaType must
    	// not be null because equals is called on it.
    	String partNo = "";
    	if(mediaType.equals(MediaType.Movie.name())) {
    		partNo = getMoviePartNo(inputStr);
    	}
    	else if(mediaType.equals(MediaType.Adult.name())) {
    		partNo = getAdultPartNo(inputStr);
    	}
    	return partNo;
    }
    
    ////////////////////////////////////////////////////////////////////
    // IMDB
    ////////////////////////////////////////////////////////////////////
    public boolean isIMDBPartNoMovie(String inputText) {
    	
    	// Whole-string match, e.g. "IMDB-TT0111161" passes (7 digits, within 5 to 9) while
    	// "IMDB-TT1234" fails.
    	String regex = "^(IMDB-TT)[0-9]{5,9}$"; 	
    	return Pattern.matches(regex, inputText);
    }
    
    ////////////////////////////////////////////////////////////////////
    // TMDB
    ////////////////////////////////////////////////////////////////////
    public boolean isTMDBPartNoMovie(String inputText) {
		String regex = "^(TMDB-)[0-9]{2,}$";
		return Pattern.matches(regex, inputText);
    }
    
    ////////////////////////////////////////////////////////////////////
    // Naver
    ////////////////////////////////////////////////////////////////////
    public boolean isNaverPartNoMovie(String inputText) {
		String regex = "^(MOVIE-)[0-9]{5,}$";
		return Pattern.matches(regex, inputText);
    }
   
    ////////////////////////////////////////////////////////////////////
    // KOBIS
    ////////////////////////////////////////////////////////////////////
    public boolean isKobisPartNoMovie(String inputText){
		String regex = "^(KOBIS-)[0-9]{5,}$";
		return Pattern.matches(regex, inputText);
    }

    ////////////////////////////////////////////////////////////////////
    // Daum
    ////////////////////////////////////////////////////////////////////
	@Deprecated
    public boolean isDaumPartNoMovie(String inputText){
		String regex = "^(DMOVIE-)[0-9]{5,}$";
		return Pattern.matches(regex, inputText);
    }
	@Deprecated
    public String getDaumMoviePartNo(String fullName){
    	// Like the getters below, this strips the path with FileUtil.getFileName, returns the
    	// first match found anywhere in the name, or "" when there is none.
    	fullName = FileUtil.getFileName(fullName);
        String regex="(DMOVIE-)[0-9]{5,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullName);
        if(m.find()) 
        	return m.group();
        return "";
    }
    public String getIMDBMoviePartNo(String fullName){
    	fullName = FileUtil.getFileName(fullName);
        String regex="(IMDB-TT)[0-9]{5,9}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullName);
        if(m.find()) 
        	return m.group();
        return "";
    }
    public String getTMDBMoviePartNo(String fullName){
    	fullName = FileUtil.getFileName(fullName);
        String regex="(TMDB-)[0-9]{2,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullName);
        if(m.find()) 
        	return m.group();
        return "";
    }
    public String getNaverMoviePartNo(String fullName){
    	fullName = FileUtil.getFileName(fullName);
        String regex="(MOVIE-)[0-9]{5,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullName);
        if(m.find()) 
        	return m.group();
        return "";
    }
    public String getKobisMoviePartNo(String fullName){
    	fullName = FileUtil.getFileName(fullName);
        String regex="(KOBIS-)[0-9]{5,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullName);
        if(m.find()) 
        	return m.group();
        return "";
    }
    
    public String getMoviePartNo(String fullName){
    	fullName = FileUtil.getFileName(fullName);
        // find scans left to right, so the ID that appears earliest in the name wins; for
        // "DMOVIE-12345" the MOVIE- branch fails at the D and the DMOVIE- branch returns the whole
        // ID.
        String regex="(MOVIE-)[0-9]{5,}" + "|"+"(DMOVIE-)[0-9]{5,}"  + "|"+"(IMDB-TT)[0-9]{5,9}"  + "|"+"(TMDB-)[0-9]{2,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullName);
        if(m.find()) 
        	return m.group();
        return "";
    }
    
	/**
	 * Strips any trailing _RM, _UN, -RM or -UN, then appends _UN for UnCensoredLeaked or _RM for
	 * MosaicRemoved; e.g. "ABC-123-UN" with MosaicRemoved gives "ABC-123_RM". An empty group
	 * returns partNo with its suffix untouched.
	 */
	public String getAdultPartNo(String mediaGroupType, String partNo){
		if(Utils.isEmpty(partNo)) {
			return "";
		}
		if(Utils.isEmpty(mediaGroupType)) {
			return partNo;
		}
    	if(MediaGroupType.UnCensoredLeaked.name().equals(mediaGroupType)) {
    		partNo = partNo.replaceAll("(_|-)(RM|UN)$", "");
    		partNo = partNo + "_UN";
    	} else if(MediaGroupType.MosaicRemoved.name().equals(mediaGroupType)) {
    		partNo = partNo.replaceAll("(_|-)(RM|UN)$", "");
    		partNo = partNo + "_RM";
    	} else {
    		partNo = partNo.replaceAll("(_|-)(RM|UN)$", "");
    	}
    	return partNo;
	}
	
	public static String removeLeakPartSuffix(String partNo){
		if(Utils.isEmpty(partNo)) {
			return "";
		}
		partNo = partNo.replaceAll("(_|-)(RM|UN)$", "");
		return partNo;
	}
    
    public String getWestAdultPartNo(String inputText){
		String partNo = westPattern.getPartNo(inputText);
    	// The west pattern's result is upper-cased and trimmed, so callers compare it in upper
    	// case.
    	partNo = partNo.toUpperCase().trim();
    	return partNo;
    }
    
    public String getAdultPartNo(String inputText){
    	// A West match returns at once and skips the cleaning, the prefix rewrites and the suffix
    	// handling below.
    	String westPartNo = getWestAdultPartNo(inputText);
    	if(Utils.isNotEmpty(westPartNo)) {
    		return westPartNo;
    	}
    	
    	// If the movie-file check throws, the exception is swallowed and inputText is used as
    	// given.
    	try {
	    	if(FileUtil.isMovieFile(inputText)){
	    		inputText = FileUtil.getFileName(inputText);
	    	}
    	} catch (Exception e) {};
    	
		inputText = PartNoCleaner.cleanStrForPartNo(inputText);
		
		// Drops every character outside the kept set of letters, digits, whitespace, brackets,
		// parentheses, tilde and the listed punctuation.
		inputText = inputText.replaceAll("[^0-9a-zA-Z\\s-_\\[\\]\\(\\)~]", "");
		// A hyphen or underscore followed by one uppercase letter before whitespace, ')', ']' or
		// the end becomes a space, e.g. "ABC-123-C" becomes "ABC-123 ", so a one-letter tag is not
		// joined to the number.
		inputText = inputText.replaceAll("(-|_)[A-Z]{1}(\\s|$|\\)|\\])", " ");
		
		// The pre pattern runs first; the unbraced if means the ordered map is consulted only when
		// it found nothing, stopping at the first non-empty hit.
		String partNo = prePattern.getPartNo(inputText);
    	if(Utils.isEmpty(partNo))
    	for(IPartNoPattern partNoPattern : patternHash.values()) { 
    		partNo = partNoPattern.getPartNo(inputText);
    		if(Utils.isNotEmpty(partNo)) {
    			break;
    		}
    	}
    	
    	// The post pattern is the last fallback when every earlier pattern returned empty.
    	if(Utils.isEmpty(partNo)) {
    		 partNo = postPattern.getPartNo(inputText);
    	}
		if(Utils.isNotEmpty(partNo)) {
	    	// startsWith keeps this from repeating, e.g. "ORE-123" becomes "230ORE-123" and that
	    	// result no longer starts with "ORE-".
	    	if(partNo.startsWith("ORE-")) {
	    		partNo = partNo.replace("ORE-", "230ORE-");
	    	}
	    	else if(partNo.startsWith("GRQR-")) {
	    		partNo = partNo.replace("GRQR-", "302GRQR-");
	    	}
		}
    	// -RM / -UN 접미사를 _RM / _UN 으로 통일
		partNo = partNo.replaceAll("(-)(RM|UN)$", "_$2");
    	// The keyword checks run on the cleaned inputText, not the raw input, and a keyword hit
    	// replaces any suffix the part number already had.
    	if(isUnCensoredLeak(inputText)) {
    		partNo = partNo.replaceAll("(_|-)(RM|UN)$", "");
    		partNo = partNo + "_UN";
    	} else if(isMosicRemoved(inputText)) {
    		partNo = partNo.replaceAll("(_|-)(RM|UN)$", "");
    		partNo = partNo + "_RM";
    	}
    	
        return partNo;
    }

    @Deprecated 
    public int getSeasonNo(String input){
		// Takes the first season match, keeps only its digits and parses them, e.g. ".S02E" gives
		// "02" and then 2; returns -1 when nothing matches.
		input = PartNoCleaner.cleanStrForCDEP(input);
        Pattern p = Pattern.compile(SEASON_PTN);
        Matcher m = p.matcher(input);
        if(m.find()) {
            String sStr = m.group();
            sStr = sStr.replaceAll("[^0-9]", "");
            sStr = sStr.replace("^[0]", "");
            return Integer.parseInt(sStr);
        }
        return -1;
    }
    
    // 품번 체크
    public static boolean convertVerify(String orgPartNo, String convertPartNo){
    	// Hyphens and underscores are removed and case is ignored, so "abc_123" against
    	// "ABC-123-UN" compares "ABC123" with "ABC123UN" and returns true because of the prefix
    	// test.
    	String cmp1 = orgPartNo.replaceAll("(_|-)", "").toUpperCase().trim();
    	String cmp2 = convertPartNo.replaceAll("(_|-)", "").toUpperCase().trim();
    	if(cmp2.startsWith(cmp1))
    		return true;
    	else 
    		return false;
    }
    
    public static String getPrefixPartNo(String partNo){
    	// Returns the first piece only when splitting on "-" gives at least two pieces, e.g.
    	// "ABC-123" gives "ABC"; text with no hyphen gives "".
    	List<String> pList = StringUtils.split(partNo, "-");
    	if(pList.size() >= 2) {
    		return pList.get(0).trim();
    	}
    	return "";
    }
    
    public static String getAmaPrefixPartNo(String partNo){
    	List<String> pList = StringUtils.split(partNo, "-");
    	if(pList.size() >= 2) {
    		String prefix = pList.get(0);
	    	// The whole prefix must be three digits followed by 2 to 5 letters, e.g. "292MY-673"
	    	// gives "292MY" while "PARAT-224" gives "".
	    	boolean isAmaPrefix = prefix.matches("^[0-9]{3}[a-zA-Z]{2,5}");
	    	if(isAmaPrefix) {
	    		return prefix.trim();
	    	} else {
	    		return "";
	    	}
    	}
    	return "";
    }
    
	public static String getPartNoForCrawling(String inputText, MakerType maker) {
		return getPartNoForCrawling(inputText, maker.getName());
	}
	public static String getPartNoForCrawling(String inputText, String makerName) {
    	// The input is upper-cased and normalized before the maker name is appended after a space,
    	// and the combined text then goes through getAdultPartNo.
    	inputText = inputText.toUpperCase();
		inputText = inputText.replace("H_1186ETQR", "ETQR");
    	inputText = inputText.replace("----", "");
    	inputText = NameCleaner.commonCleanName(inputText);
    	inputText = inputText.replace("/", "");
    	inputText = inputText.replace("\\", "");
    	
    	if(Utils.isNotEmpty(makerName)) {
    		inputText = inputText + " " +makerName;
    	}
		String partNo = PartNoManager.getInstance().getAdultPartNo(inputText);

		// For the ARA maker, a part number that starts with "ARA" gets "261" in front of it.
		if(MakerType.ARA.getName().equals(makerName)) {
			if(partNo.startsWith("ARA")) {
				partNo = "261"+partNo;
			}
		}
		// Leak and mosaic suffixes are always removed from crawling results, whatever the keyword
		// checks added.
		partNo = PartNoManager.removeLeakPartSuffix(partNo);
		return partNo;
	}

	/**
	 * These CD and episode helpers pass their arguments unchanged to CDEPNoManager.
	 */
	public static String getPartGubun(MediaType mediaType, MovieFileEntity entity) {
		return CDEPNoManager.getPartGubun(mediaType, entity);
	}
	
	public static int getCDNo(String fileName) {
		return CDEPNoManager.getCDNo(fileName);
	}
	
	public static int getEpNo(String fileName) {
		return CDEPNoManager.getEpNo(fileName);
	}
	
	public static String getCDNoStr(String fileName) {
		return CDEPNoManager.getCDNoStr(fileName);
	}
	
	public static String getEpNoStr(String fileName) {
		return CDEPNoManager.getEpNoStr(fileName);
	}
	
	/**
	 * Prints the class of each map pattern in the order getAdultPartNo tries them.
	 */
	public void test() {
		for(IPartNoPattern partNoPattern : patternHash.values()) { 
			System.out.println(partNoPattern.getClass());
		}
	}

	/**
	 * Each assignment overwrites title, so only the last value, "VSPDS-178 Stranded on", is
	 * processed and printed.
	 */
	public static void main(String[] args) {
			String title = "MYWIFE-00244";
			 title = "292MY-673";
			 title = "PARAT-224";
			 title = "483HMHI-015";
			 title = "WCD-60 (Aya Matsusaki) CD01";
			 title = "SGSR329-03 You're a grown man, aren't you?";
			 title = "DSVR-01-028";
			 title = "VSPDS-178 Stranded on";
			 
			String partNo = PartNoManager.getInstance().getAdultPartNo(title);
			System.out.println(title +" / "+ partNo);
	}
}
