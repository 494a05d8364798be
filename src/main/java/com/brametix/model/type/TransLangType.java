/*
 * Lists the translation language choices, each holding a short code that getCode and toString both
 * return.
 */
package com.brametix.model.type;

public enum TransLangType {
	KOREAN("ko"), ENGLISH("en"), JAPANESE("ja"), AUTO("auto"), NONE("none");
	
    private final String code;
    
    TransLangType(String languageCode) {
        code = languageCode;
    }
    
    public String getCode() {
    	return code;
    }
    
    @Override
    public String toString() {
    	// Every constant shown passes a non-null code, so this returns the code, for example "ja"
    	// for JAPANESE.
    	return (code == null) ? super.toString() : code;
    }
}
