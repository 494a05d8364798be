package com.brametix.model.type;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * 국가. Actor.entNation 등에는 한글 국가명이 저장되고, Unknown만 name()으로 저장된다.
 * 국기 아이콘 리소스는 저장소에 없으므로 국기 이미지는 빈 자리표시 이미지(16x11)이다.
 */
public enum NationType {
	Unknown(null),
	Korea("한국"),
	Japan("일본"),
	China("중국"),
	HongKong("홍콩"),
	Taiwan("대만"),
	USA("미국"),
	UK("영국"),
	France("프랑스");
	
	private static final Map<String, NationType> KOR_NAME_MAP = new HashMap<>();
	
	static {
		// The static block runs after every constant exists, so values() is complete. Unknown is
		// left out because its korName is null.
		for (NationType type : values()) {
			if (type.korName != null) {
				KOR_NAME_MAP.put(type.korName, type);
			}
		}
	}
	
	private final String korName;
	private Image flagImage;	// 한 번 만들어 재사용 (호출측에서 dispose하지 않음)
	
	private NationType(String korName) {
		this.korName = korName;
	}
	
	/**
	 * 한글 국가명의 국기 이미지. 모르는 이름이나 null이면 null.
	 */
	public static Image getFlagImageByKorName(String korName) {
		if (korName == null) return null;
		// Surrounding spaces are ignored; the name must otherwise match a korName exactly.
		NationType type = KOR_NAME_MAP.get(korName.trim());
		if (type == null) return null;
		return type.getFlagImage();
	}
	
	/**
	 * Synchronized, so each constant creates only one image even when called from several threads.
	 * A disposed image is replaced, so a disposed one is never returned.
	 */
	private synchronized Image getFlagImage() {
		if (flagImage == null || flagImage.isDisposed()) {
			// 아이콘 파일이 없어 빈 이미지를 만든다.
			flagImage = new Image(Display.getDefault(), 16, 11);
		}
		return flagImage;
	}
}
