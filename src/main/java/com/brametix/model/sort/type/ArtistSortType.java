package com.brametix.model.sort.type;

/**
 * 아티스트 목록 정렬 기준
 */
public enum ArtistSortType {
	/**
	 * Renaming a constant changes its name() and breaks valueOf on the old text.
	 */
	WorkCnt,	// 작품 수
	Age,		// 나이 (생년월일)
	Height,		// 키
	Rate,		// 평점
	Debut,		// 데뷔일
	EntName		// 이름
}
