/*
 * Holds one track's details as plain values. entName and category here are ordinary strings, with
 * no JSON list conversion. trackNo and diskNo are kept as text, and netRate is a primitive
 * defaulting to 0. The fields start as "" or 0 except cover.
 */
package com.brametix.entity;

/**
 * A track as a music site describes it, used to stage the tags of a music file.
 */
public class TrackEntity {

	String entId = "";
	String albumId = "";
	String trackId = "";
	String entName = "";
	String albumName = "";
	String title = "";
	String releasedDate = "";
	String trackNo = "";
	String diskNo = "";
	String category = "";
	int netRate = 0;
	/**
	 * Null until set, and setCover stores the array with no size field alongside it, unlike
	 * MediaFileEntity.
	 */
	byte[] cover;

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReleasedDate() {
		return releasedDate;
	}

	public void setReleasedDate(String releasedDate) {
		this.releasedDate = releasedDate;
	}

	public String getTrackNo() {
		return trackNo;
	}

	public void setTrackNo(String trackNo) {
		this.trackNo = trackNo;
	}

	public String getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(String diskNo) {
		this.diskNo = diskNo;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getNetRate() {
		return netRate;
	}

	public void setNetRate(int netRate) {
		this.netRate = netRate;
	}

	public byte[] getCover() {
		return cover;
	}

	public void setCover(byte[] cover) {
		this.cover = cover;
	}
}
