/*
 * MovieEntity holds one title's catalog metadata in fields that mostly default to empty strings or
 * zero. Genres, performer names and site flags are each kept as one JSON array string; the list
 * getters decode it through AMJsonHelper, and the add methods decode, change and re-encode it on
 * every call. Several setters normalize input by trimming, uppercasing or stripping characters.
 * Two merge methods copy values from another IMovieEntity under different overwrite rules.
 * Identity is partNo plus seasonNo, and getDocId returns partNo alone.
 */
package com.brametix.entity;

import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.type.WebSiteEnum;
import com.brametix.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Cloneable here means the inherited field-by-field copy, so a clone shares the cover byte array
 * and actorList with the original.
 */
public class MovieEntity extends AMEntity implements IMovieEntity, Cloneable {
	private static final long serialVersionUID = 1L;

	/** 미디어 타입 */
	String mediaType = "";
	/** 미디어 그룹 */
	String mediaGroup = "";
	/** 지역 */
	String region = "";
	/** 품번 */
	String partNo = "";
	/** 내 별점 */
	Integer myRate = 0;
	/** 인터넷 별점 */
	Integer netRate = 0;
	/** 제목 */
	String title = "";
	/** 시간 */
	Integer videoLength = 0;
	/** 감독 */
	String director = "";
	/** 레이블 */
	String label = "";
	/** 제작 */
	String maker = "";
	/** 제작사 url */
	String makerUrl = "";
	/** 출시일 */
	String releasedDate = "";
	/** 배우 */
	String entName = "";
	/** 장르 */
	String category = "";
	/** image */
	protected byte[] cover;
	/** image url */
	String coverUrl = "";
	/** 정보 참조 URL */
	String refUrl = "";
	/** 특징 */
	String flag = "";
	/** 설명 */
	String desc = "";
	/** 내 지정 */
	String myTag = "";

	/**
	 * Season and episode counters default to 0; only seasonNo takes part in equals and hashCode.
	 */
	String subTitle = "";
	int totalSeasonNo = 0;
	int seasonNo = 0;
	int totalEpisodeNo = 0;
	int episodeNo = 0;
	private boolean hasFile = false;

	private boolean virtual = false;

	// Original Code
	String categoryOrg = "";
	String entNameOrg = "";

	String regDate = "";
	String updateDate = "";

	/**
	 * The getter returns this same mutable list, so callers can change it directly. It is left out
	 * of equals, hashCode and toString.
	 */
	List<ActorEntity> actorList = new ArrayList<>();

	boolean isDetail = true;

	public boolean forceUpdate = false;

	public MovieEntity() {
	}

	public MovieEntity(String partNo) {
		this.partNo = partNo;
	}

	@Override
	public void setVirtual(boolean isVirtual) {
		this.virtual = isVirtual;
	}

	@Override
	public boolean isVirtual() {
		return this.virtual;
	}

	@Override
	public int getTotalSeasonNo() {
		return totalSeasonNo;
	}

	@Override
	public void setTotalSeasonNo(int totalSeasonNo) {
		this.totalSeasonNo = totalSeasonNo;
	}

	@Override
	public int getSeasonNo() {
		return seasonNo;
	}

	@Override
	public void setSeasonNo(int seasonNo) {
		this.seasonNo = seasonNo;
	}

	@Override
	public int getTotalEpisodeNo() {
		return totalEpisodeNo;
	}

	@Override
	public void setTotalEpisodeNo(int totalEpisodeNo) {
		this.totalEpisodeNo = totalEpisodeNo;
	}

	@Override
	public int getEpisodeNo() {
		return episodeNo;
	}

	@Override
	public void setEpisodeNo(int episodeNo) {
		this.episodeNo = episodeNo;
	}

	@Override
	public boolean isHasFile() {
		return hasFile;
	}

	@Override
	public void setHasFile(boolean hasFile) {
		this.hasFile = hasFile;
	}

	@Override
    public Integer getNetRate() {
		return netRate;
	}

	@Override
    public void setNetRate(Integer netRate) {
		this.netRate = netRate;
	}

	@Override
    public String getDesc() {
		return desc;
	}

	@Override
    public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String getMyTag() {
		return myTag;
	}

	@Override
	public void setMyTag(String myTag) {
		this.myTag = myTag;
	}

	@Override
    public Integer getVideoLength() {
		return videoLength;
	}

	@Override
    public void setVideoLength(Integer videoLength) {
		this.videoLength = videoLength;
	}

	@Override
    public String getDirector() {
		return director;
	}

	@Override
    public void setDirector(String director) {
		this.director = director;
	}

	@Override
    public String getLabel() {
		return label;
	}

	@Override
    public void setLabel(String label) {
		this.label = label;
	}

	@Override
    public String getMediaType() {
		return mediaType;
	}

	@Override
    public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	@Override
    public String getMediaGroup() {
		return mediaGroup;
	}

	@Override
    public void setMediaGroup(String mediaGroup) {
		this.mediaGroup = mediaGroup;
	}

	@Override
    public Integer getMyRate() {
		return myRate;
	}

	@Override
    public void setMyRate(Integer myRate) {
		this.myRate = myRate;
	}

	@Override
    public String getRegion() {
		// A null region is replaced in the field itself, so this and later reads return "" instead
		// of null.
		if (this.region == null) {
			this.region = "";
		}
		return region;
	}

	@Override
    public void setRegion(String region) {
		this.region = region;
	}

	@Override
    public String getCoverUrl() {
		// A null is written back to the field as "". refineDataFromJav relies on this by calling
		// this getter before it reads coverUrl directly.
		coverUrl = coverUrl == null ? "" : coverUrl;
		return coverUrl;
	}

	@Override
    public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	@Override
    public String getFlag() {
		return flag;
	}

	public List<String> getFlagList() {
		// Any value not wrapped in square brackets is overwritten in the field with "[]" before
		// decoding. For example, "abc" is replaced permanently, not just ignored for this call.
		if (!(flag.startsWith("[") && flag.endsWith("]"))) {
			flag = "[]";
		}
		return AMJsonHelper.toListFromJson(flag);
	}

	@Override
    public void setFlag(String flag) {
		this.flag = flag;
	}

	public void addFlag(WebSiteEnum flag) {
		// A new name is added only once and the list is kept sorted. For example, flags ["B"] plus
		// A gives ["A","B"]. The field is rewritten only when something was added.
		String str = flag.toString();
		List<String> list = getFlagList();
		if (!list.contains(str)) {
			list.add(str);
			Collections.sort(list);
			this.flag = AMJsonHelper.toJson(list);
		}
	}

	public boolean containsFlag(WebSiteEnum flagEnum) {
		boolean found = false;
		// Searches the raw JSON text for the quoted enum name without decoding it. With flag
		// ["AB"], a check for A searches for "A" with its quotes, which does not match "AB", so it
		// returns false.
		if ((flag.indexOf("\"" + flagEnum.toString() + "\"") != -1)) {
			found = true;
		}
		return found;
	}

	@Override
    public String getRefUrl() {
		return refUrl;
	}

	@Override
    public void setRefUrl(String refUrl) {
		if (refUrl == null) {
			refUrl = "";
		}
		this.refUrl = refUrl;
	}

	@Override
    public byte[] getCover() {
		return cover;
	}

	@Override
    public void setCover(byte[] cover) {
		this.cover = cover;
	}

	@Override
    public String getPartNo() {
		return partNo;
	}

	@Override
    public void setPartNo(String partNo) {
		// The input must not be null, or toUpperCase throws. " ab-12 " is stored as "AB-12", but
		// the String constructor stores its argument without this normalization.
		this.partNo = partNo.toUpperCase().trim();
	}

	@Override
    public String getTitle() {
		return title;
	}

	@Override
    public void setTitle(String title) {
		if (title == null) {
			title = "";
		}
		this.title = title.trim();
	}

	@Override
    public String getMaker() {
		return maker;
	}

	@Override
	public String getSubTitle() {
		return subTitle;
	}

	@Override
    public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	@Override
    public void setMaker(String _maker) {

		if (_maker == null) {
			_maker = "";
		}

		// As a regex the pattern is a character class, so every ':', '\', '/', '?' and '*' is
		// removed. Single quotes are removed next, then the ends are trimmed. "A:B/C'" becomes
		// "ABC".
		_maker = _maker.replaceAll("[[:]\\\\/?[*]]", "");
		_maker = _maker.replace("'", "");
		_maker = _maker.trim();
		this.maker = _maker;
	}

	@Override
    public String getReleasedDate() {

		if (releasedDate == null) {
			releasedDate = "";
		}
		return releasedDate;
	}

	@Override
    public void setReleasedDate(String _releasedDate) {
		if (_releasedDate == null) {
			_releasedDate = "";
		}
		this.releasedDate = _releasedDate.trim();
	}

	@Override
    public String getReleasedYear() {
		// Returns the trimmed text after the last comma: "Mar 3, 2010" gives "2010". A date with
		// no comma, such as "2010-03-03", is returned whole. The length check matters because a
		// string made only of commas splits into an empty array.
		String[] releaseDateArr = this.getReleasedDate().split(",");
		String releasedYear = "";
		if (releaseDateArr.length > 0) {
			releasedYear = releaseDateArr[releaseDateArr.length - 1].trim();
		}
		return releasedYear;
	}

	@Override
    public String getCategory() {
		return category;
	}

	@Override
	public List<String> getCategoryList() {
		// If decoding yields null, a new empty list is returned, so callers such as addCategory
		// can always add to the result.
		List<String> list = AMJsonHelper.toListFromJson(this.category);
		return list == null ? new ArrayList<>() : list;
	}

	@Override
	public String getCategoryDisplay() {
		List<String> categoryList = getCategoryList();
		return String.join(", ", categoryList);
	}

	@Override
	public void addCategory(String onlyName) {

		// Unlike addFlag, this does not skip duplicates; it appends, then sorts the whole list
		// before re-encoding.
		List<String> list = getCategoryList();
		list.add(onlyName);
		Collections.sort(list);
		this.category = AMJsonHelper.toJson(list);
	}

	@Override
    public void setCategory(String jsonCategory) {
		// Any value that Utils.isEmpty accepts is stored as "".
		if (Utils.isEmpty(jsonCategory)) {
			this.category = "";
		} else {
			this.category = jsonCategory;
		}
	}

	/**
	 * @return the makerUrl
	 */
	@Override
    public String getMakerUrl() {
		return makerUrl;
	}

	/**
	 * @param makerUrl
	 *            the makerUrl to set
	 */
	@Override
    public void setMakerUrl(String makerUrl) {
		this.makerUrl = makerUrl;
	}

	@Override
    public String getEntName() {
		return entName;
	}

	@Override
	public List<String> getEntNameList() {

		List<String> list = AMJsonHelper.toListFromJson(this.entName);
		return list == null ? new ArrayList<>() : list;
	}

	@Override
	public String getEntNameDisplay() {
		List<String> entNameList = getEntNameList();
		return String.join(", ", entNameList);
	}

	@Override
	public void addEntName(String onlyName) {

		// Names stay in insertion order, and no check is made for duplicates.
		List<String> entList = getEntNameList();
		entList.add(onlyName);
		this.entName = AMJsonHelper.toJson(entList, false);
	}

	@Override
    public void setEntName(String jsonEntName) {
		this.entName = jsonEntName;
	}

	public String generateFileName() {

		// The default is partNo plus the raw entName JSON text. A non-empty maker replaces that
		// whole string, dropping entName. Example: maker "X", partNo "AB-1", releasedDate "Jan 2,
		// 2011" gives "[X] AB-1 (2011)".
		String generatedName = partNo + " " + entName;
		if (!maker.equals("")) {
			generatedName = "[" + maker + "] " + partNo;
		}
		if (!"".equals(getReleasedYear())) {
			generatedName += " (" + getReleasedYear() + ")";
		}
		return generatedName;
	}

	public boolean isRequiredUpdate() {

		// Reports true whenever there are no cover bytes or refUrl is "".
		if (cover == null || "".equals(refUrl)) {
			return true;
		}
		return false;
	}

	@Deprecated
	public boolean refineData(IMovieEntity newEntity, boolean imgUpdateForce) {
		boolean update = false;
		if (myRate == 0 && newEntity.getMyRate() != 0) {
			myRate = newEntity.getMyRate();
			update = true;
		}

		if (Utils.isEmpty(coverUrl) || imgUpdateForce) {
			coverUrl = newEntity.getCoverUrl();
			update = true;
		}
		if (Utils.isEmpty(region) && !Utils.isEmpty(newEntity.getRegion())) {
			region = newEntity.getRegion();
			update = true;
		}
		if (Utils.isEmpty(mediaGroup) && !Utils.isEmpty(newEntity.getMediaGroup())) {
			mediaGroup = newEntity.getMediaGroup();
			update = true;
		}
		if (Utils.isEmpty(title) && !Utils.isEmpty(newEntity.getTitle())) {
			title = newEntity.getTitle();
			update = true;
		}
		if (Utils.isEmpty(maker) && !Utils.isEmpty(newEntity.getMaker())) {
			maker = newEntity.getMaker();
			update = true;
		}
		if (Utils.isEmpty(category) && !Utils.isEmpty(newEntity.getCategory())) {
			category = newEntity.getCategory();
			makerUrl = newEntity.getCategory();
			update = true;
		}
		if (videoLength == 0 && newEntity.getVideoLength() > 0) {

			videoLength = newEntity.getVideoLength();
			update = true;
		}
		// The current date counts as replaceable if it contains "st", "nd", "rd" or "null", has no
		// hyphen, or is shorter than the new one. So "March 2nd" is replaced, and so is anything
		// containing "August", because it contains "st".
		boolean reqClean = releasedDate.indexOf("rd") != -1 || releasedDate.indexOf("nd") != -1
				|| releasedDate.indexOf("st") != -1 || releasedDate.indexOf("null") != -1
				|| releasedDate.length() < newEntity.getReleasedDate().length() || releasedDate.indexOf("-") == -1;

		if ((Utils.isEmpty(releasedDate) || reqClean) && !Utils.isEmpty(newEntity.getReleasedDate())) {
			releasedDate = newEntity.getReleasedDate();

			update = true;
		}
		// A name containing "nknown" (which matches "Unknown" and "unknown") is treated as blank
		// and replaced.
		if ((Utils.isEmpty(entName) || entName.indexOf("nknown") != -1) && !Utils.isEmpty(newEntity.getEntName())) {
			entName = newEntity.getEntName();
			update = true;
		}
		return update;
	}

	public boolean refineDataFromJav(IMovieEntity newEntity) {
		// Unlike refineData, non-empty incoming values overwrite existing ones, and the result is
		// always true. myRate is copied whenever it is 0, even if the incoming rate is also 0.
		if (myRate == 0) {
			myRate = newEntity.getMyRate();
		}
		// A cover URL containing any of these markers is cleared so the next step refills it from
		// newEntity. A URL with the third host marker is swapped only when newEntity offers a
		// non-empty one.
		if (getCoverUrl().indexOf("javlibrary") != -1 || coverUrl.indexOf("http://pics.dmm") != -1
				|| coverUrl.indexOf("noimage") != -1) {
			coverUrl = "";
		}
		if (Utils.isEmpty(coverUrl)
				|| ((coverUrl.indexOf("aventertainments") != -1) && !Utils.isEmpty(newEntity.getCoverUrl()))) {
			coverUrl = newEntity.getCoverUrl();
		}
		if (!Utils.isEmpty(newEntity.getRegion())) {
			region = newEntity.getRegion();
		}
		if (!Utils.isEmpty(newEntity.getMediaGroup())) {
			mediaGroup = newEntity.getMediaGroup();
		}
		if (!Utils.isEmpty(newEntity.getTitle())) {
			title = newEntity.getTitle();
		}
		if (!Utils.isEmpty(newEntity.getMaker())) {
			maker = newEntity.getMaker();
		}
		if (!Utils.isEmpty(newEntity.getLabel())) {
			label = newEntity.getLabel();
		}
		// Emptiness is tested on the decoded list, not on the JSON text, and the same text is also
		// written to makerUrl.
		if (!Utils.isEmpty(newEntity.getCategoryList())) {
			makerUrl = newEntity.getCategory();
			category = newEntity.getCategory();
		}
		if (!Utils.isEmpty(newEntity.getReleasedDate())) {
			releasedDate = newEntity.getReleasedDate();
		}
		if (newEntity.getVideoLength() > 0) {
			videoLength = newEntity.getVideoLength();
		}
		if (!Utils.isEmpty(newEntity.getEntNameList())) {
			entName = newEntity.getEntName();
			// After copying, performer text containing "nknown" is cleared to "".
			if (entName.indexOf("nknown") != -1) {
				entName = "";
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// This must match equals, so it hashes only partNo and seasonNo. Changing either one while
		// the object is in a hash-based collection makes it impossible to find. Episodes with
		// equal partNo and season collide and compare equal.
		return Objects.hash(partNo, seasonNo);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// An instanceof check, so subclass instances compare equal when partNo and seasonNo match.
		if (!(obj instanceof MovieEntity))
			return false;
		MovieEntity other = (MovieEntity) obj;
		if (Objects.equals(partNo, other.partNo) && Objects.equals(seasonNo, other.seasonNo))
			return true;
		return false;
	}

	@Override
	public String toString() {
		// Leaves out the cover bytes, season and episode numbers, and the actor list.
		return "MovieEntity [mediaType=" + mediaType + ", mediaGroup=" + mediaGroup + ", region=" + region
				+ ", partNo=" + partNo + ", entName=" + entName + ", director=" + director + ", length="
				+ videoLength + ", maker=" + maker + ",label=" + label + ", releasedDate=" + releasedDate
				+ ", category=" + category + ", coverUrl=" + coverUrl + ", refUrl=" + refUrl + ", flag=" + flag
				+ ", title=" + title + ", makerUrl=" + makerUrl + ",desc=" + desc + ",netRate=" + netRate + "]";
	}

	@Override
	public String getDisplayName() {
		return getPartNo();
	}

	@Override
	public List<ActorEntity> getActorList() {
		return actorList;
	}

	@Override
	public void addActor(ActorEntity actorEntity) {
		actorList.add(actorEntity);
	}

	@Override
	public String getDocId() {
		return this.partNo;
	}

	public boolean isDetail() {
		return this.isDetail;
	}

	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

	public String getCategoryOrg() {
		return categoryOrg;
	}

	public void setCategoryOrg(String categoryOrg) {
		this.categoryOrg = categoryOrg;
	}

	public String getEntNameOrg() {
		return entNameOrg;
	}

	public void setEntNameOrg(String entNameOrg) {
		this.entNameOrg = entNameOrg;
	}

	@Override
	public String getRegDate() {
		return regDate;
	}

	@Override
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	@Override
	public String getUpdateDate() {
		return updateDate;
	}

	@Override
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	@Override
	public Object clone() {
		IMovieEntity movie = null;
		try {
			movie = (IMovieEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return movie;
	}
}
