package com.brametix.model.type;

/**
 * 썸네일 아래에 보여줄 제목 종류
 */
public enum ThumbTitleType {
	/**
	 * This constant shares its name with the SortType enum but is a separate value.
	 */
	SortType,	// 정렬 기준에 따른 값
	Title,		// 제목
	FileName,	// 파일명
	PartNo		// 품번
}
