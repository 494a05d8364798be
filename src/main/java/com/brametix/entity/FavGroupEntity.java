/*
 * Plain holder for one favourite-group record: each field has a getter and a setter that read or
 * replace it directly, with no checks, and nothing here derives or validates a value.
 */
package com.brametix.entity;

public class FavGroupEntity {
	/**
	 * Numbers start at 0 and strings at the empty string, so a fresh instance returns no null from
	 * the String getters until a setter is given null.
	 */
	long   favGroupId   = 0;
	long   parentFavGroupId    = 0;
	int    sortNo       = 0;
	String mediaType    = "";
	String favGroupType = "";
	String favGroupName = "";
	/**
	 * The only field that starts as null; getFavGroupImage returns this same array rather than a
	 * copy, so a caller that changes its bytes changes this record.
	 */
	byte[] favGroupImage = null;
	String favGroupDesc  = "";
	int    favGroupRate  = 0;
	/**
	 * Stored as a plain string from outside; nothing in this class parses or formats it.
	 */
	String favGroupRegDate  = "";
	
	
	public long getFavGroupId() {
		return favGroupId;
	}
	public void setFavGroupId(long favGroupId) {
		this.favGroupId = favGroupId;
	}
	public long getParentFavGroupId() {
		return parentFavGroupId;
	}
	public void setParentFavGroupId(long parentFavGroupId) {
		this.parentFavGroupId = parentFavGroupId;
	}
	
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getFavGroupType() {
		return favGroupType;
	}
	public void setFavGroupType(String favGroupType) {
		this.favGroupType = favGroupType;
	}
	public String getFavGroupName() {
		return favGroupName;
	}
	public void setFavGroupName(String favGroupName) {
		this.favGroupName = favGroupName;
	}
	public byte[] getFavGroupImage() {
		return favGroupImage;
	}
	public void setFavGroupImage(byte[] favGroupImage) {
		this.favGroupImage = favGroupImage;
	}
	public String getFavGroupDesc() {
		return favGroupDesc;
	}
	public void setFavGroupDesc(String favGroupDesc) {
		this.favGroupDesc = favGroupDesc;
	}
	public int getFavGroupRate() {
		return favGroupRate;
	}
	public void setFavGroupRate(int favGroupRate) {
		this.favGroupRate = favGroupRate;
	}
	public String getFavGroupRegDate() {
		return favGroupRegDate;
	}
	public void setFavGroupRegDate(String favGroupRegDate) {
		this.favGroupRegDate = favGroupRegDate;
	}
	
	
}
