package com.brametix.model.type;

/**
 * 인증 상태 점검 결과. True이면 인증 레벨을 Anonymous로 내린다 (AuthService.statusChange).
 */
public enum BCCheckStatus {
	/**
	 * These are enum constants, not booleans; compare them with == to the constant.
	 */
	True,
	False
}
