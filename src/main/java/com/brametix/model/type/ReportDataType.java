package com.brametix.model.type;

/**
 * 분류 트리(MyTreeNodeEntity)의 데이터 종류. toString()은 루트 노드 표시 이름이다.
 * name()은 노드 키와 랜덤 미디어 조회 조건으로 쓰인다.
 */
public enum ReportDataType {
	/**
	 * toString gives the display name; use name() wherever a node key or query value is needed.
	 */
	None("없음"),
	MediaGroup("미디어 그룹"),
	Nation("국가별"),
	FavMedia("즐겨찾기 미디어"),
	FavCategory("즐겨찾기 카테고리"),
	FavStudio("즐겨찾기 스튜디오"),
	ScreenSize("화면 크기"),
	VCodec("비디오 코덱"),
	ACodec("오디오 코덱"),
	Year("연도별"),
	SubTitle("자막"),
	MyTag("내 태그"),
	Category("카테고리"),
	Actor("배우"),
	Maker("메이커"),
	Label("레이블"),
	/**
	 * These underscored names are the values used as random-media query conditions.
	 */
	RandomMedia_HasPartNo("랜덤 미디어 (품번 있음)"),
	RandomMedia_NoPartNo("랜덤 미디어 (품번 없음)");
	
	private final String displayName;
	
	private ReportDataType(String displayName) {
		this.displayName = displayName;
	}
	
	@Override
	public String toString() {
		return displayName;
	}
}
