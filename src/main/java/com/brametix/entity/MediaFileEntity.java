/*
 * Holds one media file row as mutable fields whose defaults are "", 0 or false, so a new entity
 * reads as empty rather than null, except the cover and thumb bytes. The entName, category, myTag
 * and myGroup columns stay as raw JSON text. Their list and display methods parse that text
 * through AMJsonHelper on every call. The add methods read the list, append to it and write the
 * whole array back. The cover and thumb setters keep the matching size fields in step, and the
 * type checks compare mediaType with MediaType names.
 */
package com.brametix.entity;

import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.type.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A media file of the library (movie, music or image) together with the catalogue metadata it
 * carries. The list columns entName, category, myTag and myGroup hold JSON arrays.
 */
public class MediaFileEntity extends FileTypeEntity implements IMovieEntity, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Compared exactly and case-sensitively with MediaType names by isAdultType, isMovieType and
	 * isTVType, so any other spelling matches none of them.
	 */
	String mediaType = "";
	String mediaGroup = "";
	String region = "";
	String partNo = "";
	/**
	 * myRate and netRate are boxed, so their setters accept null and the getters then return null
	 * instead of the default 0.
	 */
	Integer myRate = 0;
	Integer netRate = 0;
	String title = "";
	String entId = "";
	/**
	 * JSON array text. An empty string is allowed and reads as an empty list, because
	 * toListFromJson turns "" into an empty list.
	 */
	String entName = "";
	String releasedDate = "";
	String category = "";
	String maker = "";
	String makerUrl = "";
	String refUrl = "";
	String desc = "";
	String director = "";
	String label = "";
	String myTag = "";
	String myGroup = "";
	String trackNo = "";
	String subTitle = "";
	String codec = "";
	int indexStatus = 0;
	boolean updatable = false;
	String newFileName = "";
	String newFilePath = "";

	/**
	 * Left null until set, unlike the string fields. coverSize and thumbSize may therefore be
	 * above 0 while these bytes are null.
	 */
	byte[] cover;
	byte[] thumb;
	String coverUrl = "";
	String newCoverUrl = "";
	int coverSize = 0;
	int thumbSize = 0;

	/**
	 * getActorList returns this same list, so anything added through it changes the entity, and
	 * addActor appends to it.
	 */
	List<ActorEntity> actors = new ArrayList<>();
	boolean virtual = false;
	boolean hasFile = false;
	int totalSeasonNo = 0;
	int seasonNo = 0;
	int totalEpisodeNo = 0;
	int episodeNo = 0;
	/**
	 * Boxed, so a null set through setVideoLength comes back as null.
	 */
	Integer videoLength = 0;

	String metaAudioCodec = "";
	String metaVideoCodec = "";
	String metaScreenSize = "";
	String metaEncoder = "";
	String metaCreationTime = "";
	String metaTitle = "";
	String metaComment = "";
	String lastModifiedTime = "";
	String viewDate = "";
	int viewCnt = 0;
	String updateDate = "";

	@Override
	public void setVirtual(boolean isVirtual) {
		this.virtual = isVirtual;
	}

	@Override
	public boolean isVirtual() {
		return virtual;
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

	public List<String> getMyTagList() {
		// Parses myTag anew on each call and returns a new list. Changing that list does not
		// change myTag, and invalid JSON gives an empty list.
		return AMJsonHelper.toListFromJson(myTag);
	}

	public String getMyGroup() {
		return myGroup;
	}

	public void setMyGroup(String myGroup) {
		this.myGroup = myGroup;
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

	public boolean isAdultType() {
		// The constant's name is the receiver of equals, so a null mediaType gives false rather
		// than an exception.
		return MediaType.Adult.name().equals(mediaType);
	}

	public boolean isMovieType() {
		return MediaType.Movie.name().equals(mediaType);
	}

	public boolean isTVType() {
		return MediaType.TV.name().equals(mediaType);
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
		return region;
	}

	@Override
	public void setRegion(String region) {
		this.region = region;
	}

	@Override
	public String getCoverUrl() {
		return coverUrl;
	}

	@Override
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getNewCoverUrl() {
		return newCoverUrl;
	}

	public void setNewCoverUrl(String newCoverUrl) {
		this.newCoverUrl = newCoverUrl;
	}

	@Override
	public String getRefUrl() {
		return refUrl;
	}

	@Override
	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	@Override
	public byte[] getCover() {
		return cover;
	}

	/**
	 * Cover bytes also give the cover size; null leaves the size as it was, so a row read without
	 * its image keeps the size the query reported.
	 */
	@Override
	public void setCover(byte[] cover) {
		this.cover = cover;
		if (cover != null) {
			this.coverSize = cover.length;
		}
	}

	public int getCoverSize() {
		return coverSize;
	}

	public void setCoverSize(int coverSize) {
		this.coverSize = coverSize;
	}

	public byte[] getThumb() {
		return thumb;
	}

	/**
	 * Like setCover, non-null bytes also set the thumbnail size.
	 */
	public void setThumb(byte[] thumb) {
		this.thumb = thumb;
		if (thumb != null) {
			this.thumbSize = thumb.length;
		}
	}

	public int getThumbSize() {
		return thumbSize;
	}

	public void setThumbSize(int thumbSize) {
		this.thumbSize = thumbSize;
	}

	@Override
	public String getPartNo() {
		return partNo;
	}

	@Override
	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getMaker() {
		return maker;
	}

	@Override
	public void setMaker(String maker) {
		this.maker = maker;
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
	public String getReleasedDate() {
		return releasedDate;
	}

	@Override
	public void setReleasedDate(String releasedDate) {
		this.releasedDate = releasedDate;
	}

	/**
	 * The first four characters of the released date, such as "2015" of "2015-03-03".
	 */
	@Override
	public String getReleasedYear() {
		// Null, "" and any date shorter than four characters, such as "201", give "". The
		// characters are not checked to be digits.
		if (releasedDate == null || releasedDate.length() < 4) {
			return "";
		}
		return releasedDate.substring(0, 4);
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public List<String> getCategoryList() {
		return AMJsonHelper.toListFromJson(category);
	}

	@Override
	public String getCategoryDisplay() {
		// Joins in stored order, so ["Drama","Action"] gives "Drama, Action". An empty or invalid
		// category gives "".
		return String.join(", ", getCategoryList());
	}

	/**
	 * The list is re-sorted after each add, as in MovieEntity.
	 */
	@Override
	public void addCategory(String onlyName) {
		// getCategoryList returns a fresh copy, so the change counts only once it is written back
		// below. No duplicate check is made, so adding a name already there stores it twice.
		List<String> list = getCategoryList();
		list.add(onlyName);
		Collections.sort(list);
		// toJson(list) drops null elements, so adding null leaves the category unchanged.
		this.category = AMJsonHelper.toJson(list);
	}

	@Override
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String getMakerUrl() {
		return makerUrl;
	}

	@Override
	public void setMakerUrl(String makerUrl) {
		this.makerUrl = makerUrl;
	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	@Override
	public String getEntName() {
		return entName;
	}

	@Override
	public List<String> getEntNameList() {
		return AMJsonHelper.toListFromJson(entName);
	}

	@Override
	public String getEntNameDisplay() {
		return String.join(", ", getEntNameList());
	}

	/**
	 * Insertion order is kept, as in MovieEntity.
	 */
	@Override
	public void addEntName(String onlyName) {
		// Works on a fresh parse of entName, like addCategory.
		List<String> list = getEntNameList();
		list.add(onlyName);
		// toJson with false keeps list order, so adding "A" to ["B"] stores ["B","A"].
		this.entName = AMJsonHelper.toJson(list, false);
	}

	@Override
	public void setEntName(String entName) {
		this.entName = entName;
	}

	public void setEntName(List<String> list) {
		// This overload sorts, unlike addEntName, so ["B","A"] is stored as ["A","B"]. A null list
		// gives "[]".
		this.entName = AMJsonHelper.toJson(list);
	}

	@Override
	public List<ActorEntity> getActorList() {
		return actors;
	}

	@Override
	public void addActor(ActorEntity e) {
		// Neither nulls nor duplicates are checked.
		actors.add(e);
	}

	@Override
	public String getUpdateDate() {
		return updateDate;
	}

	@Override
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getTrackNo() {
		return trackNo;
	}

	public void setTrackNo(String trackNo) {
		this.trackNo = trackNo;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public String getNewFilePath() {
		return newFilePath;
	}

	public void setNewFilePath(String newFilePath) {
		this.newFilePath = newFilePath;
	}

	public String getCodec() {
		return codec;
	}

	public void setCodec(String codec) {
		this.codec = codec;
	}

	public int getIndexStatus() {
		return indexStatus;
	}

	public void setIndexStatus(int indexStatus) {
		this.indexStatus = indexStatus;
	}

	public String getMetaAudioCodec() {
		return metaAudioCodec;
	}

	public void setMetaAudioCodec(String metaAudioCodec) {
		this.metaAudioCodec = metaAudioCodec;
	}

	public String getMetaVideoCodec() {
		return metaVideoCodec;
	}

	public void setMetaVideoCodec(String metaVideoCodec) {
		this.metaVideoCodec = metaVideoCodec;
	}

	public String getMetaScreenSize() {
		return metaScreenSize;
	}

	public void setMetaScreenSize(String metaScreenSize) {
		this.metaScreenSize = metaScreenSize;
	}

	public String getMetaEncoder() {
		return metaEncoder;
	}

	public void setMetaEncoder(String metaEncoder) {
		this.metaEncoder = metaEncoder;
	}

	public String getMetaCreationTime() {
		return metaCreationTime;
	}

	public void setMetaCreationTime(String metaCreationTime) {
		this.metaCreationTime = metaCreationTime;
	}

	public String getMetaTitle() {
		return metaTitle;
	}

	public void setMetaTitle(String metaTitle) {
		this.metaTitle = metaTitle;
	}

	public String getMetaComment() {
		return metaComment;
	}

	public void setMetaComment(String metaComment) {
		this.metaComment = metaComment;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getViewDate() {
		return viewDate;
	}

	public void setViewDate(String viewDate) {
		this.viewDate = viewDate;
	}

	public int getViewCnt() {
		return viewCnt;
	}

	public void setViewCnt(int viewCnt) {
		this.viewCnt = viewCnt;
	}
}
