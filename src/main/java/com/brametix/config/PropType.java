package com.brametix.config;

/**
 * 앱 설정 항목. getPropName()은 저장 키로 쓰이므로 바꾸지 않는다.
 */
public enum PropType {
	Auth_Info(""),			// 저장된 인증 문자열
	BC_Status("false"),		// 인증 상태 점검 결과 (true이면 Anonymous)
	DB_Version("0.0.0");	// DB 버전 (x.y.z)
	
	private final String defaultValue;
	
	private PropType(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * The stored key: the constant's name.
	 */
	public String getPropName() {
		// Renaming a constant changes its key, so a value saved under the old name is no longer
		// read.
		return name();
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
}
