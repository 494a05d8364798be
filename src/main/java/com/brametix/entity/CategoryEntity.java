/*
 * Category or user-tag entity identified by its tag flag, category type and name, with localized
 * names, a favourite rate and a work count. equals, hashCode and getDocId all use those same three
 * fields. getCategoryGroup fills in a default group from the tag flag the first time it is read.
 */
package com.brametix.entity;

import com.brametix.model.type.LanguageType;
import com.brametix.util.Utils;

import java.util.Objects;

public class CategoryEntity extends AMEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * These are the default groups that getCategoryGroup chooses when none is set.
	 */
	public static final String DEFAULT_GROUP_CATEGORY = "Category";
	public static final String DEFAULT_GROUP_MYTAG = "MyTag";
	
	//동일한 카테고리타입(Category, maturity, tag,..) 내에서의 카테고리 순서
	int sortNo = 0;
	
	//MyTag 유형(1:My_Tag, 0: 일반 카테고리)
	int myTag = 0;
	
	
	//카테고리 타입(Category, maturity, tag,.. )
	String categoryType = "";
	//카테고리 그룹(페이지),  카테고리형 : 동일, myTag : myTag
	String categoryGroup = "";

	//기본 명
	String categoryName = "";
	//한국 명
	String categoryNameKor = "";	
	//일본 명
	String categoryNameJap = "";
	
	String catePic = "";
	String refUrl = "";
	
	/**
	 * Boxed so it can be unset; getWorkCnt reports null as 0.
	 */
	Integer workCnt;
	Integer myRate = 0;
	String desc = "";
	String flag = "";//javlibrary
	
	//자동으로 카테고리가 add 처리되면서 설정되는 값
	String total="";
	boolean updatable = false;
	public CategoryEntity() {}
	/**
	 * Sets myTag to 1 or 0 from the boolean; categoryGroup stays empty until getCategoryGroup
	 * fills it.
	 */
	public CategoryEntity(String categoryType, String categoryName, boolean isMyTag) {
		this.categoryType = categoryType;
		this.categoryName = categoryName;
		setMyTagType(isMyTag);
	}

	public String getCategoryGroup() {
		// Lazy default: an empty group is replaced and stored, so a tag with myTag 1 gets "MyTag"
		// and anything else gets "Category".
		if(Utils.isEmpty(categoryGroup)) {
			if(isMyTagType()) categoryGroup = DEFAULT_GROUP_MYTAG;
			else categoryGroup = DEFAULT_GROUP_CATEGORY;
		}
		return categoryGroup;
	}
	public int getMyTag() {
		return myTag;
	}
	public void setMyTag(int myTag) {
		this.myTag = myTag;
	}
	public boolean isMyTagType() {
		// Any positive myTag counts as a tag, not only 1.
		if(myTag>0) return true;
		return false;
	}
	public void setMyTagType(boolean isMyTag) {
		this.myTag = isMyTag?1:0;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public boolean isFav() {
		if(myRate>0) return true;
		return false;
	}
	public void setFav(boolean fav) {
		// Favourite status is stored in myRate: setting it writes 6, clearing it writes 0, and
		// isFav treats any positive rate as a favourite.
		if(fav) myRate = 6;
		else myRate = 0;
	}
	public boolean getUpdatable() {
		return updatable;
	}
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	/**
	 * Leaves type empty and myTag at 0, so equality and the doc id depend only on the name plus an
	 * empty type.
	 */
	public CategoryEntity(String name) {
		this.categoryName = name;
	}
	public String getCategoryType() {
		return categoryType;
	}
	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public void setCategoryGroup(String categoryGroup) {
		this.categoryGroup = categoryGroup;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryNameKor() {
		return categoryNameKor;
	}
	public void setCategoryNameKor(String categoryNameKor) {
		this.categoryNameKor = categoryNameKor;
	}
	public String getCategoryNameJap() {
		return categoryNameJap;
	}
	public void setCategoryNameJap(String categoryNameJap) {
		this.categoryNameJap = categoryNameJap;
	}
	

	public String getCatePic() {
		return catePic;
	}

	public void setCatePic(String catePic) {
		this.catePic = catePic;
	}

	public String getRefUrl() {
		return refUrl;
	}
	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}
	public Integer getWorkCnt() {
		if(workCnt==null) return 0;
		return workCnt;
	}
	/**
	 * Takes an int, so this setter cannot set the field back to null.
	 */
	public void setWorkCnt(int workCnt) {
		this.workCnt = workCnt;
	}
	public Integer getMyRate() {
		return myRate;
	}
	public void setMyRate(Integer myRate) {
		this.myRate = myRate;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;

	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj ==this) return true;
		if (!(obj instanceof CategoryEntity)) return false;
		CategoryEntity other = (CategoryEntity)obj;
		
		// Only the tag flag, type and name decide equality; names in other languages, rate, group
		// and the remaining fields are ignored. This matches hashCode, so hash-based collections
		// agree with equals.
		if( Objects.equals(myTag, other.myTag)
				&&  Objects.equals(categoryType, other.categoryType)
				&&  Objects.equals(categoryName, other.categoryName) ) return true;
		return false;
		
		
	}
	@Override
	public int hashCode() {
		return Objects.hash(myTag, categoryType, categoryName);
	}
	@Override
	public String toString() {
		return "CategoryEntity ["
				+ "sortNo=" + sortNo 
				+ ", myTag=" + myTag
				+ ", categoryType=" + categoryType
				+ ", categoryGroup=" + categoryGroup
				+ ", categoryName=" + categoryName 
				+ ", categoryNameKor=" + categoryNameKor
				+ ", categoryNameJap=" + categoryNameJap 
				+ ", catePic=" + catePic 
				+ ", refUrl=" + refUrl
				
				+ ", workCnt=" + workCnt 
				+ ", myRate=" + myRate 
				+ ", desc=" + desc
				+ ", flag=" + flag
				+ ", total=" + total
				+ ", updatable=" + updatable
				+ "]";
	}
	@Override
	public String getDisplayName() {
		return categoryName;
	}
	@Override
	public String getDisplayName(String language) {
		// A Korean request gets the Korean name, falling back to categoryName when that is empty;
		// every other language gets categoryName.
		if(LanguageType.isKorean(language)) {
			if(Utils.isEmpty(categoryNameKor)) return categoryName;
			else return categoryNameKor;

		}else {
			return categoryName;
		}
	}
	@Override
	public String getDocId() {
		// Example: type "Genre", name "Drama" and myTag 0 give "Category:Genre~Drama~false".
		return "Category:"+categoryType+"~"+categoryName+"~"+isMyTagType();
	}
}
