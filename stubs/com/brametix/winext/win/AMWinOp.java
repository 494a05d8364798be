// STUB: stands in for the Windows-native licence module (encoding and decoding of the licence
// string). That module is platform code that is not part of this repository, so this class
// decodes and encodes nothing: dc() gives null (AuthEntity then treats the licence as absent,
// i.e. Anonymous) and ec() gives "" (AuthService then makes no trial code). The licence check
// stays in force.
package com.brametix.winext.win;

public class AMWinOp {
	
	private AMWinOp() {
	}
	
	/**
	 * Decodes nothing: always null.
	 */
	public static String dc(String value) {
		return null;
	}
	
	/**
	 * Encodes nothing: always "".
	 */
	public static String ec(String value) {
		return "";
	}
}
