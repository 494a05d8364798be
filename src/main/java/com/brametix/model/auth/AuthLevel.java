package com.brametix.model.auth;

/**
 * 인증 등급. name()은 인증 문자열의 첫 항목으로 저장되므로 바꾸지 않는다.
 * 등급의 높낮이는 AuthHelper.getLevelGrade가 정한다.
 */
public enum AuthLevel {
	Anonymous("미인증"),
	LockTime("체험 인증"),		// 기간 제한 (체험판)
	UnLockTime("기간 인증"),	// 기간 제한
	Support("후원 인증"),
	Support3("후원 인증 3"),
	ForeEver("영구 인증"),
	ForeEver2("영구 인증 2");
	
	private final String levelName;
	
	private AuthLevel(String levelName) {
		this.levelName = levelName;
	}
	
	public String getLevelName() {
		return levelName;
	}
	
	@Override
	public String toString() {
		// This gives the display name, not name(). Use name() when storing a level or reading it
		// back with valueOf.
		return levelName;
	}
}
