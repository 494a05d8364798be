package com.brametix.model.sort.type;

/**
 * 미디어 파일 목록 정렬 기준
 */
public enum SortType {
	/**
	 * Renaming a constant changes its name() and breaks valueOf on the old text.
	 */
	FileName,		// 파일명
	FileSize,		// 파일 크기
	FileDate,		// 파일 일자
	RegDate,		// 등록일
	PartNo,			// 품번
	Title,			// 제목
	Rate,			// 내 평점
	NetRate,		// 넷 평점
	Screen,			// 화면 크기
	Actor,			// 배우
	ReleasedDate,	// 출시일
	Maker,			// 메이커
	VideoLength,	// 재생 시간
	ViewCnt			// 재생 횟수
}
