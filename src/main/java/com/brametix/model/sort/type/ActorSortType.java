package com.brametix.model.sort.type;

/**
 * 배우 목록 정렬 기준
 */
public enum ActorSortType {
	/**
	 * Renaming a constant changes its name() and breaks valueOf on the old text.
	 */
	MovieNo,	// 작품 수
	Age,		// 나이 (생년월일)
	Brest,		// 가슴(컵) 크기 (철자 그대로 둔다)
	Height,		// 키
	Rate,		// 평점
	Debut,		// 데뷔일
	EntName		// 이름
}
