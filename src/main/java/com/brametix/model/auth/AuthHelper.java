package com.brametix.model.auth;

/**
 * 인증 등급 비교용 값. 클수록 높은 등급이다.
 * Anonymous < LockTime < UnLockTime < Support < Support3 < ForeEver < ForeEver2
 * (기간 제한 등급과 후원 등급은 ForeEver보다 낮다. 빈 번호는 쓰지 않는 등급 자리.)
 */
public class AuthHelper {
	
	private AuthHelper() {
	}
	
	/**
	 * null은 Anonymous와 같다.
	 */
	public static int getLevelGrade(AuthLevel level) {
		if (level == null) return 0;
		switch (level) {
			// A level added to AuthLevel without a case here falls to default and grades 0, the
			// same as Anonymous.
			case LockTime:		return 10;
			case UnLockTime:	return 20;
			case Support:		return 30;
			case Support3:		return 50;
			case ForeEver:		return 60;
			case ForeEver2:		return 70;
			case Anonymous:
			default:			return 0;
		}
	}
}
