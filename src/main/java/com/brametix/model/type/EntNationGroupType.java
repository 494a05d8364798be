package com.brametix.model.type;

/**
 * 국가 그룹. name()은 SQL 조건 값과 CountEntity.value로 쓰인다.
 */
public enum EntNationGroupType {
	/**
	 * Renaming a constant changes the SQL condition value and CountEntity.value.
	 */
	Fav("즐겨찾기"),
	East("동양"),
	West("서양"),
	Unknown("미지정");
	
	private final String displayName;
	
	private EntNationGroupType(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
}
