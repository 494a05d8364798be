/*
 * Artist entity that adds gender, group or solo status, a JSON-encoded category list, a style and
 * virtual-image fields to EntEntity. It also returns empty strings from the Korean-name and size
 * getters. Setters map Korean labels to single-letter codes, and the display getters map those
 * codes back.
 */
package com.brametix.entity;

import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.type.EntGubunType;
import com.brametix.util.Utils;

import java.util.List;

public class ArtistEntity extends EntEntity {
	private static final long serialVersionUID = 1L;
	boolean updatable = false;
	
	String vEntName = "";
	String gender = "";//M - 남자, F - 여자
	String groupYN = "";//Y - 그룹, N - 솔로
	String category = "";//골프, 야구 ...
	String style = "";//스타일, String의 formalSet: 올바른, classic : 고전적, modern: 현대적...

	//가상이미지
	String vGender = "";
	String vEntNation = "";

	public ArtistEntity() {}
	public ArtistEntity(String entId,String entName) {
		this.entId = entId;
		this.entName = entName;
	}
	
	public String getvGender() {
		return vGender;
	}
	public void setvGender(String vGender) {
		this.vGender = vGender;
	}
	public String getvEntNation() {
		return vEntNation==null?"":vEntNation;
	}
	public void setvEntNation(String vEntNation) {
		this.vEntNation = vEntNation==null?"":vEntNation;

	}
	public String getvEntName() {
		return vEntName;
	}
	public void setvEntName(String vEntName) {
		this.vEntName = vEntName;
	}
	@Override
	public boolean isUpdatable() {
		return updatable;
	}
	@Override
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	public String getGender() {
		return gender==null?"":gender;
	}
	public String getGenderDisplay() {
		if("M".equals(gender)) return "남자";
		else if("F".equals(gender)) return "여자";
		return "";
	}
	/**
	 * Accepts the Korean labels or M/F; any other value, including null, only prints a message and
	 * leaves gender unchanged.
	 */
	public void setGender(String gender) {
		if("남자".equals(gender)) this.gender = "M";
		else if("여자".equals(gender)) this.gender = "F";
		else if("M".equals(gender) || "F".equals(gender)) this.gender = gender;
		else System.out.println("ArtistEntity.setGender : input value error : " + gender);
	}
	public String getGroupYN() {
		return groupYN==null?"":groupYN;
	}
	/**
	 * Empty input becomes N. After upper-casing, Y or N is kept, the solo label maps to N, and any
	 * other text maps to Y, so "group" becomes "Y".
	 */
	public void setGroupYN(String groupYN) {
		if(Utils.isEmpty(groupYN)) groupYN = "N";
		groupYN = groupYN.toUpperCase();
		if("Y".equals(groupYN) || "N".equals(groupYN) ) {
			this.groupYN = groupYN;
		}else {
			if("솔로".equals(groupYN)) this.groupYN = "N";
			else this.groupYN = "Y";
		}
	}
	public String getGroupDisplay() {
		if("Y".equals(groupYN)) return "그룹";
		else if("N".equals(groupYN)) return "솔로";
		return "";
	}
	/**
	 * This check ignores case, unlike getGroupDisplay, which needs an exact Y or N.
	 */
	public boolean isGroup() {
		if("Y".equalsIgnoreCase(groupYN)) return true;
		return false;
	}
	public void setGroup(boolean group) {
		if(group) this.groupYN = "Y";
		else this.groupYN = "N";
	}
	
	public String getCategory() {
		return category;
		
	}
	/**
	 * The category field holds a JSON array string, which is parsed on each call.
	 */
	public List<String> getCategoryList() {
		return AMJsonHelper.toListFromJson(category);
	}
	public String getCategoryDisplay() {
		List<String> list = getCategoryList();
		
		return String.join(", ", list);
	}
	/**
	 * Parses the list, appends the new item without checking for duplicates, then re-serializes
	 * the whole list into the category string.
	 */
	public void addCategory(String addCategory) {
		List<String> list = getCategoryList();
		list.add(addCategory);
		
		this.category = AMJsonHelper.toJson(list);
	}
	public void setCategory(List<String> list) {
		this.category =  AMJsonHelper.toJson(list);
	}
	/**
	 * Stores the string without conversion; getCategoryList later parses it as JSON.
	 */
	public void setCategory(String category) {
		this.category= category;
	}
	public String getStyle() {
		return style==null?"":style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	@Override
	public String getEntGubunDisplay() {
		return EntGubunType.Artist.toString();
	}
	/**
	 * These overrides always return an empty string for artists.
	 */
	@Override
	public String getEntNameKor() {
		return "";
	}
	@Override
	public String getBodySize() {
		return "";
	}
	@Override
	public String getCupSize() {
		return "";
	}
	/**
	 * Concatenates id and name with no separator, so id "a1" and name "Foo" give "a1Foo".
	 */
	@Override
	public String getDocId() {
		return entId+entName;
	}
}
