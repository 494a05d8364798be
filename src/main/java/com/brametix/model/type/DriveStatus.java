package com.brametix.model.type;

/**
 * 폴더 트리의 드라이브 구분
 */
public enum DriveStatus {
	Normal,		// 일반 드라이브/폴더 (경로로 조회)
	/**
	 * Total is not tied to one drive or folder.
	 */
	Total,		// 전체 (해당 미디어 타입 전부)
	Virtual		// 가상 폴더 (filePath가 Virtual로 시작)
}
