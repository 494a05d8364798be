// STUB: stands in for the licence time server client (the remote source of the current date
// used by the licence and trial checks). That server cannot be reached from this build
// environment, so this class never contacts anything and always reports "no server date".
// Callers then fall back to the local date (AuthEntity) or make no trial code (AuthService).
package com.brametix.model.auth;

public class DateChecker {
	
	private DateChecker() {
	}
	
	/**
	 * Always "" (server date unavailable).
	 */
	public static String getServerCurrentDay() {
		return "";
	}
}
