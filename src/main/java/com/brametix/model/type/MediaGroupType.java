package com.brametix.model.type;

/**
 * 성인 미디어 그룹 (MovieFile.mediaGroup에 name()으로 저장).
 * Censored, UnCensored, Manga는 DateEntity.DateType과 같은 이름으로 같은 컬럼에 들어간다.
 */
public enum MediaGroupType {
	/**
	 * Three of these names are shared with DateEntity.DateType in the same column; rename both
	 * sides or neither.
	 */
	Censored,			// 유모자이크
	UnCensored,			// 무모자이크
	UnCensoredLeaked,	// 무모자이크 유출 (품번 뒤 _UN)
	MosaicRemoved,		// 모자이크 제거 (품번 뒤 _RM)
	Manga				// 만화
}
