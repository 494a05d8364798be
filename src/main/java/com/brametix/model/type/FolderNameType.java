package com.brametix.model.type;

/**
 * 폴더 이름의 의미 (MyFolder.folderNameType에 name()으로 저장)
 */
public enum FolderNameType {
	None,	// 특별한 의미 없음
	/**
	 * Renaming a constant stops existing stored values from matching.
	 */
	Actor	// 폴더명이 배우 이름
}
