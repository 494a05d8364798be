package com.brametix.model.type;

/**
 * 집계 리포트 종류. name()이 ReportEntity.reportType에 들어간다 (MovieFileDBImpl.getReportCnt).
 */
public enum ReportTypeEnum {
	/**
	 * Renaming a constant changes the value stored in ReportEntity.reportType.
	 */
	Actor,		// 배우별
	Category,	// 카테고리별
	Maker,		// 메이커별
	MyTag,		// 내 태그별
	Year		// 연도별
}
