/*
 * Plain holder for one entry of the automatic translation dictionary: a category, the translated
 * target, and the term in Japanese, English and Korean, all defaulting to empty strings.
 * OrgLangType names those three languages, but no method here reads it.
 */
package com.brametix.entity;

/**
 * 번역 사전 항목
 * 자동 번역 사전
 *
 */
public class TranslateDicEntity {


	public enum OrgLangType  {
		ENG, JAP, KOR
	}
	// 분류 항목
	String type="";
	// 번역된 대상
	String dicLang="";
	String japLang="";
	String engLang="";
	String korLang="";

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDicLang() {
		return dicLang;
	}
	public void setDicLang(String dicLang) {
		this.dicLang = dicLang;
	}
	public String getJapLang() {
		return japLang;
	}
	public void setJapLang(String japLang) {
		this.japLang = japLang;
	}
	public String getKorLang() {
		return korLang;
	}
	public void setKorLang(String korLang) {
		this.korLang = korLang;
	}
	public String getEngLang() {
		return engLang;
	}
	public void setEngLang(String engLang) {
		this.engLang = engLang;
	}

	@Override
	public String toString() {
		// Lists all five string fields in declaration order, so an empty field shows as a bare
		// "type=".
		return new StringBuilder().append("TranslateDicEntity [type=").append(type).append(", dicLang=")
				.append(dicLang).append(", japLang=").append(japLang).append(", engLang=").append(engLang)
				.append(", korLang=").append(korLang).append("]").toString();
	}

}
