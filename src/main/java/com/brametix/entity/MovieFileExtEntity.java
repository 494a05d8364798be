/*
 * Holds one row of container metadata for a movie file. It has only accessors and a toString.
 * Every string field starts as "" and fileSize as 0, so an unset field never reads as null.
 * filePath ties the row to its movie file.
 */
package com.brametix.entity;

/**
 * Technical metadata read from a movie file's container (a MovieFileExt row).
 */
public class MovieFileExtEntity {

	String filePath = "";
	String title = "";
	String encoder = "";
	String video = "";
	String audio = "";
	String creationTime = "";
	String updateTime = "";
	String screenSize = "";
	String comment = "";
	/**
	 * A long, so sizes beyond the int range fit.
	 */
	long fileSize = 0;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEncoder() {
		return encoder;
	}

	public void setEncoder(String encoder) {
		this.encoder = encoder;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		// Only filePath, title and screenSize are printed. Encoder, codec, time and size values
		// never show up in this text.
		return "MovieFileExtEntity [filePath=" + filePath + ", title=" + title + ", screenSize=" + screenSize + "]";
	}
}
