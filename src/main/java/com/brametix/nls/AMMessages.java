/*
 * Holds the licence-related message strings. When the class loads, NLS.initializeMessages sets
 * each public static field from the bundle key with the same name, so a field rename needs a
 * matching key.
 */
package com.brametix.nls;

import org.eclipse.osgi.util.NLS;

/**
 * 인증 관련 메시지 (com/brametix/nls/messages.properties)
 */
public class AMMessages extends NLS {
	private static final String BUNDLE_NAME = "com.brametix.nls.messages";
	
	public static String Current_license_level;
	public static String Licene_level_error;	// 철자 그대로 (호출측과 같은 이름)
	public static String Out_of_date_license;
	public static String Require_license;
	public static String Trial_license_error;
	public static String Try_again_license_error;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, AMMessages.class);
	}
	
	private AMMessages() {
	}
}
