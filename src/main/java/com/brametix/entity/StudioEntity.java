/*
 * Holds one studio's record: media type and group, its name in three forms, picture bytes, a link,
 * a rating, a description, a flag and two counts. Identity rests on mediaType and studioName
 * alone, because equals, hashCode, getKey and getDocId all combine just those two. Two entities
 * with the same pair therefore match whatever their other fields hold. myRate also serves as the
 * favourite switch: setFav writes 5 or 0 and isFav accepts any positive rate. getFlag turns the
 * stored flag into a group label, while getStoredFlag returns it raw.
 */
package com.brametix.entity;

import java.util.Arrays;
import java.util.Objects;

/***
 * 
 * 제작사 정보 Entity
 *
 */
@SuppressWarnings("serial")
public class StudioEntity extends AMEntity {

	private final static long serialVersionUID=1L;

	int sortNo=0;
	// 미디어 유형
	String mediaType="";
	// 미디어 그룹
	String mediaGroup="";
	// 제작사명
	String studioName="";
	String studioNameKor="";
	String studioNameJap="";
	byte[] studioPic;
	String refUrl="";
	// 별표, 즐겨찾기면 5
	int myRate=0;
	String desc="";
	String flag="";
	int workCnt=0;
	int total=0;

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}


	/**
	 * Any positive rate counts, so a rate of 3 set through setMyRate also makes this true, not
	 * only the 5 that setFav writes.
	 */
	public boolean isFav() {
		if (this.myRate > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Passing false resets any rating to 0, so a rate set earlier through setMyRate is lost.
	 */
	public void setFav(boolean fav) {
		if (fav) {
			this.myRate = 5;
		} else {
			this.myRate = 0;
		}
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}


	public String getMediaGroup() {
		return mediaGroup;
	}

	public void setMediaGroup(String mediaGroup) {
		this.mediaGroup = mediaGroup;
	}


	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studio) {
		this.studioName = studio;
	}


	public String getStudioNameKor() {
		return studioNameKor;
	}

	public void setStudioNameKor(String studioNameKor) {
		this.studioNameKor = studioNameKor;
	}


	public String getStudioNameJap() {
		return studioNameJap;
	}

	public void setStudioNameJap(String studioNameJap) {
		this.studioNameJap = studioNameJap;
	}


	public byte[] getStudioPic() {
		return studioPic;
	}

	public void setStudioPic(byte[] studioPic) {
		this.studioPic = studioPic;
	}


	public int getMyRate() {
		return myRate;
	}

	public void setMyRate(int myRate) {
		this.myRate = myRate;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public int getWorkCnt() {
		return workCnt;
	}

	public void setWorkCnt(int workCnt) {
		this.workCnt = workCnt;
	}

	public String getFlag() {
		// Checked in order: a flag containing both "javlib" and "r18" gets "A Group". Anything
		// else, including the empty default, gets "C Group". A null set through setFlag makes
		// indexOf throw NullPointerException.
		if (flag.indexOf("javlib")!=-1) {
			return "A Group";
		} else if (flag.indexOf("r18")!=-1) {
			return "B Group";
		}
		return "C Group";
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/** The flag itself, as the Studio statements store it; getFlag gives its label. */
	public String getStoredFlag() {
		return flag;
	}

	public String getKey() {
		// Joins with a hyphen: mediaType "V" and studioName "X" give "V-X". getDocId joins the
		// same two without a separator and gives "VX".
		return new StringBuilder().append(mediaType).append("-").append(studioName).toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) { return true; }
		if (!(obj instanceof StudioEntity)) { return false; }
		
		StudioEntity other = (StudioEntity) obj;

		// Objects.equals lets null fields match null. hashCode below hashes the same two fields,
		// so change both together.
		if (Objects.equals(this.mediaType, other.mediaType) && 
				Objects.equals(this.studioName, other.studioName)) {
			return true;
		}

		return false;
	}
	

	@Override
	public int hashCode() {
		return Objects.hash(mediaType, studioName);
	}

	@Override
	public String getDisplayName() {
		// Strips one leading and one trailing tilde, then turns the rest into commas: "~A~B~"
		// becomes "A~B" and then "A,B". A null studioName throws here.
		String display = this.studioName.replaceAll("^[~]", "");
		display = display.replaceAll("(~)$", "");
		display = display.replaceAll("~", ",");
		return display;
	}

	@Override
	public String toString() {
		// Arrays.toString prints every byte of the picture, or "null" when none is set.
		return new StringBuilder().append("StudioEntity [sortNo=").append(sortNo).append(", mediaType=").append(mediaType)
				.append(", mediaGroup=").append(mediaGroup).append(", studioName=").append(studioName)
				.append(", studioNameKor=").append(studioNameKor).append(", studioNameJap=")
				.append(studioNameJap).append(", studioPic=")
				.append(Arrays.toString(studioPic)).append(", refUrl=").append(refUrl)
				.append(", myRate=").append(myRate).append(", desc=").append(desc).append(", flag=").append(flag)
				.append(", workCnt=").append(workCnt).append(", total=").append(total)
				.append("]").toString();
	}
	
	@Override
	public String getDocId() {
		return new StringBuilder().append(mediaType).append(studioName).toString();
	}

	public StudioEntity() {
	}

	/**
	 * Only the name is set, so mediaType stays "" and getKey gives "-" followed by the name.
	 */
	public StudioEntity(String studio) {
		this.studioName = studio;
	}

}
