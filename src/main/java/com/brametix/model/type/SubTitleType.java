package com.brametix.model.type;

/**
 * 자막 유무. MovieFile.subTitle에 name()이 저장되고, 자막 리포트가 저장된 값마다 valueOf를 부른다.
 * All은 저장되지 않는 리포트 항목(전체)이다.
 */
public enum SubTitleType {
	/**
	 * All has exist=false, so hasSubTitle("All") is false.
	 */
	All("전체", false),
	Has("자막 있음", true),
	None("자막 없음", false);
	
	private final String displayName;
	private final boolean exist;	// 자막이 있다는 뜻인 값
	
	private SubTitleType(String displayName, boolean exist) {
		this.displayName = displayName;
		this.exist = exist;
	}
	
	/**
	 * 저장된 subTitle 값이 자막 있음을 뜻하면 true. 빈 값, null, 모르는 값은 false.
	 */
	public static boolean hasSubTitle(String subTitle) {
		if (subTitle == null) return false;
		for (SubTitleType type : values()) {
			// The match is case-sensitive, so "has" gives false.
			if (type.name().equals(subTitle)) {
				return type.exist;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		return displayName;
	}
}
