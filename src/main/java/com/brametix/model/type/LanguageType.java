package com.brametix.model.type;

/**
 * 제품 UI 언어. 상수 순서가 언어 메뉴 순서이다.
 * code는 ISO-639 언어 코드로 config.ini의 osgi.nl에 기록된다.
 */
public enum LanguageType {
	/**
	 * Adding a constant adds a menu entry in its position; its code is written to osgi.nl.
	 */
	Korean("ko", "한국어"),
	English("en", "English");
	
	private final String code;
	private final String displayName;
	
	private LanguageType(String code, String displayName) {
		this.code = code;
		this.displayName = displayName;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * language는 "ko" 같은 언어 코드. 대소문자는 무시하고 null이면 false.
	 */
	public static boolean isKorean(String language) {
		// Called on the constant, so a null argument gives false instead of throwing.
		return Korean.code.equalsIgnoreCase(language);
	}
	
	@Override
	public String toString() {
		return displayName;
	}
}
