/*
 * Holds an artist or group found on the music site: ids, names, representative song, genres,
 * nationality, biography dates and body details, all kept as strings that default to empty. Most
 * setters store their value directly, but setDeathDay keeps the old value when it is handed an
 * empty one. The image path becomes a full URL only when read, through MelonHelper.getImageUrl.
 * MelonHelper.artistCopy reads these getters to fill an ArtistEntity, and getDisplayName and
 * getDocId give the AMEntity base the name and the bare id.
 */
package com.brametix.entity.melon;

import com.brametix.entity.AMEntity;
import com.brametix.util.StringUtils;
import com.brametix.util.Utils;

/**
 * 음원 사이트에서 검색된 아타스트/그룹에 대한 엔티티 클래스<br>
 * => AMEntity 클래스를 상속하여 구현<br>
 *
 */
public class Artist extends AMEntity {

	String artistId = "";			// 아티스트 아이디
	String artistName = "";			// 아티스트 명
	String repSongId = "";			// 대표곡 아이디
	String repSongName = "";		// 대표곡 명
	/**
	 * A single string, not a list; MelonHelper.artistCopy turns it into category JSON.
	 */
	String gnrNames = "";			// 장르 명 리스트
	String sex = "";				// 성별
	/**
	 * MelonHelper.artistCopy reads this to decide between group and solo.
	 */
	String actTypeName = "";		// 그룹/솔로 타입명
	String nationalityName = "";	// 국적 정보
	String artistImgPath = "";		// 아티스트 이미지 PATH 
	
	String birthDay = "";			// 생일
	String deathDay = "";			// 사망일
	String height = "";				// 키
	String weight = "";				// 몸무게
	String bloodType = "";			// 혈액형
	String debutDay = "";			// 데뷰일
	
	String groupDebutDay = "";		// 그룹 데뷰일 
	String artistRevw = "";			// 리뷰
	String groupDebutSong = "";		// 그룹 데뷰곡 명 
	String groupDebutSongId = "";	// 그룹 데뷰곡 아이디 
	
	public Artist() {}
	
	/**
	 * Sets only the id and name; every other field keeps its empty default.
	 */
	public Artist(String id, String name) {
		this.artistId = id;
		this.artistName = name;
	}

	public String getArtistId() {
		return artistId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRepSongId() {
		return repSongId;
	}

	public void setRepSongId(String repSongId) {
		this.repSongId = repSongId;
	}

	public String getRepSongName() {
		return repSongName;
	}

	public void setRepSongName(String repSongName) {
		this.repSongName = repSongName;
	}

	public String getGnrNames() {
		return gnrNames;
	}

	public void setGnrNames(String gnrNames) {
		this.gnrNames = gnrNames;
	}

	public String getActTypeName() {
		return actTypeName;
	}

	public void setActTypeName(String actTypeName) {
		this.actTypeName = actTypeName;
	}

	public String getNationalityName() {
		return nationalityName;
	}

	public void setNationalityName(String nationalityName) {
		this.nationalityName = nationalityName;
	}

	public String getArtistImgPath() {
		// Resolved on each read: a site-relative path gets the image host put in front, and an
		// empty path gives an empty string.
		return MelonHelper.getImageUrl(artistImgPath);
	}

	public void setArtistImgPath(String artistImgPath) {
		this.artistImgPath = artistImgPath;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getDeathDay() {
		return deathDay;
	}

	public void setDeathDay(String deathDay) {
		// An empty value leaves the current death day in place, so once set it cannot be cleared
		// back to empty through this setter.
		if( !Utils.isEmpty(deathDay)) {
			this.deathDay = deathDay;
		}
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getDebutDay() {
		return debutDay;
	}

	public void setDebutDay(String debutDay) {
		this.debutDay = debutDay;
	}

	public String getGroupDebutDay() {
		return groupDebutDay;
	}

	public void setGroupDebutDay(String groupDebutDay) {
		this.groupDebutDay = groupDebutDay;
	}

	public String getArtistRevw() {
		return artistRevw;
	}

	public void setArtistRevw(String artistRevw) {
		this.artistRevw = artistRevw;
	}

	public String getGroupDebutSong() {
		return groupDebutSong;
	}

	public void setGroupDebutSong(String groupDebutSong) {
		this.groupDebutSong = groupDebutSong;
	}

	public String getGroupDebutSongId() {
		return groupDebutSongId;
	}

	public void setGroupDebutSongId(String groupDebutSongId) {
		this.groupDebutSongId = groupDebutSongId;
	}
	
	/**
	 * Only the name is cleaned; the review and song names are left as given.
	 */
	public void removeHtmlTag() {
		artistName = StringUtils.removeHtmlTag(artistName);
	}

	
	@Override
	public String toString() {
		// Lists identity, genre, type and image fields only; the fields from birthDay onward are
		// left out.
		return "Artist [artistId=" + artistId + ", artistName=" + artistName + ", repSongId=" + repSongId
				+ ", repSongName=" + repSongName + ", gnrNames=" + gnrNames + ", sex=" + sex + ", actTypeName="
				+ actTypeName + ", nationalityName=" + nationalityName + ", artistImgPath=" + artistImgPath + "]";
	}

	@Override
	public String getDisplayName() {
		return artistName;
	}

	@Override
	public String getDocId() {
		// Unlike Album and Song, the id carries no class-name prefix.
		return artistId;
	}
	
}
