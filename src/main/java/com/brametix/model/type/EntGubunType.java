package com.brametix.model.type;

/**
 * 인물 구분. name()이 Actor.entGubun에 저장되고 toString()은 화면 표시용이다.
 * MovieFileDBImpl.getMovieFileActorMap은 MovieFile.mediaGroup 값을 그대로 entGubun에 넣으므로
 * mediaGroup에 저장되는 값(MediaGroupType 이름)도 모두 상수로 둔다.
 * 없는 값은 ActorEntity.getEntGubunDisplay에서 Unknown으로 바뀌어 DB에 다시 저장된다.
 */
public enum EntGubunType {
	/**
	 * Unknown must stay: getEntGubunDisplay falls back to it for stored values not listed here.
	 */
	Unknown("미분류"),
	Artist("아티스트"),
	/**
	 * These names must equal the MediaGroupType names that reach entGubun through mediaGroup.
	 */
	Censored("유모자이크"),
	UnCensored("무모자이크"),
	UnCensoredLeaked("무모자이크 유출"),
	MosaicRemoved("모자이크 제거"),
	Manga("만화");
	
	private final String displayName;
	
	private EntGubunType(String displayName) {
		this.displayName = displayName;
	}
	
	@Override
	public String toString() {
		return displayName;
	}
}
