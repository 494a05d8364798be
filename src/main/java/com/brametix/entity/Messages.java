package com.brametix.entity;

import org.eclipse.osgi.util.NLS;

/**
 * 엔티티 표시 문자열 (com/brametix/entity/messages.properties)
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.brametix.entity.messages";
	
	public static String ActorEntity_0;			// 저장할 국가명
	public static String ActorEntity_1;			// ActorEntity_0으로 바꿔 저장하는 국가명
	public static String MyTreeNodeEntity_14;	// Movie의 Maker 루트 이름
	public static String MyTreeNodeEntity_15;	// 값이 빈 하위 노드 이름
	
	static {
		// When the class loads, each public static field is filled from the bundle key of the same
		// name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {
	}
}
