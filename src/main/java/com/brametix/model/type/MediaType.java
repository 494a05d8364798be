package com.brametix.model.type;

/**
 * 미디어 타입. name()이 mediaType/type/entType 등의 컬럼에 저장된다.
 * toString()은 재정의하지 않는다 (MyTreeNodeEntity.getDocId가 toString을 name()처럼 쓴다).
 */
public enum MediaType {
	Movie,			// 영화
	TV,				// TV 드라마
	Adult,			// 성인 동영상
	/**
	 * The stored name includes the underscore; renaming a constant stops existing stored values
	 * from matching.
	 */
	Adult_DB,		// 성인 동영상 DB
	Image,			// 이미지
	AdultImage,		// 성인 이미지
	AdultImage_DB,	// 성인 이미지 DB
	Music,			// 음악
	Temp			// 임시 폴더 (MyFolder.type)
}
