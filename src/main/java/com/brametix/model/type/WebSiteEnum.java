/*
 * Lists the web sources the program knows about, each with a flag string and a major marker. The
 * flag is what toString prints in place of the constant name, and it may differ from that name in
 * case or spelling. Constants given only a flag are not major.
 */
package com.brametix.model.type;

/**
 * Web Site 타입 Enum
 */
public enum WebSiteEnum {
	JavLibrary("JavLibrary", true), 
	JavTrailers("JavTrailers"),
	C0930("C0930", true),
	H0930("H0930", true),
	H4610("H4610", true),
	Heyzo("Heyzo", true),
	GirlsDelta("GirlsDelta", true),
	Muramura("Muramura", true), 
	Musume("10musume", true),
	TokyoHot("TokyoHot", true),
	HeyDouga("HeyDouga", true),
	Nyoshin("Nyoshin", true),
	Caribbeancom("Caribbeancom", true),
	CaribbeancomPR("CaribbeancomPR", true),
	Pacopacomama("Pacopacomama", true),
	Pondo("1pondo", true),
	Kin8tengoku("Kin8tengoku", true),
	JavRare("JavRare"),
	C0930_H0930_H4610("CH0930H4610"),
	AVE("ave", true),
	JavBus("javbus", true),
	JavBus_1("javbus_1", true),
	JavDisk("JavDisk"),
	JavBigo("JavBigo"),
	SupJav("SupJav"),
	JavNeon("JavNeon"),
	MissAV("MissAV"), 
	JavHDPic("JavHDPic"),
	JapThumb("JapThumb"),
	JavDB("javdb"),
	RealDiva("RealDiva"),
	BestJav("bestjav"),
	NJav("nJav"),
	JavFinder("JavFinder"),
	AIdol("aidol"),
	JavWide("javwide"),
	NudeCollect("nudecollect"),
	R18("r18"),
	SakuraJav("sakurajav"),
	HPJav("hpjav"),
	OhYeah1080("OhYeah1080"),
	MM7("7mm"),
	NaCastle("nacastle"),
	Jav321("jav321"),
	DMMFree("dmmfree"),
	Hitomi("hitomi"),
	JapaneseBeauties("japanesebeauties"),
	Yaruo("Yaruo"),
	IVFree("ivfree"),
	
	Json_ValidSite("Json_ValidSite"),
	Json_InvalidSite("Json_InvalidSite"),
	AVChannel("AVChannel"), 
	Poomki("Poomki");
	
	/**
	 * May differ from the constant name; toString falls back to the name only when this is null.
	 */
	private String flag;
	/**
	 * Every constructor sets this, so the false here is only the starting value before the
	 * constructor body runs.
	 */
	private boolean major = false;
	
	/**
	 * Gives a null flag, which makes toString return the constant name.
	 */
	private WebSiteEnum() {
		this(null, false);
	}
	
	private WebSiteEnum(String flag) {
		this(flag, false);
	}
	
	private WebSiteEnum(String flag, boolean major) {
		this.flag = flag;
		this.major = major;
	}

	public boolean isMajor() {
		return major;
	}

	/**
	 * Enum constants are single shared instances, so this change is seen by every user of the
	 * constant for the rest of the run.
	 */
	public void setMajor(boolean major) {
		this.major = major;
	}
	
	public String getFlag() {
        return flag;
    }
	
	@Override
	public String toString() {
		// For a constant built with a flag, this returns the flag as written, not the constant
		// name.
		return (flag == null) ? super.toString() : flag;
	}
}
