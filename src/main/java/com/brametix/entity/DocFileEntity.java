/*
 * Extends FileTypeEntity with document metadata (media type, ratings, title, category, reference
 * link and an updatable switch) and answers which media kind it holds.
 */
package com.brametix.entity;

import com.brametix.model.type.MediaType;

public class DocFileEntity extends FileTypeEntity {
	String mediaType="";
	Integer myRate = 0;
	Integer netRate = 0;	
	String title="";
	String category="";
	String refUrl;
	Boolean updatable=false;
	
	

	public Boolean getUpdatable() {
		return updatable;
	}

	public void setUpdatable(Boolean updatable) {
		this.updatable = updatable;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public Integer getMyRate() {
		return myRate;
	}

	public void setMyRate(Integer myRate) {
		this.myRate = myRate;
	}

	public Integer getNetRate() {
		return netRate;
	}

	public void setNetRate(Integer netRate) {
		this.netRate = netRate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}
	
	/**
	 * Each check compares mediaType with the name of a MediaType constant, so the default empty
	 * string matches none of the three; mediaType must not be null, since equals is called on it.
	 */
	public boolean isMovieType() {
		return mediaType.equals(MediaType.Movie.name());
	}

	public boolean isAdultType() {
		return mediaType.equals(MediaType.Adult.name());
	}

	public boolean isMusicType() {
		return mediaType.equals(MediaType.Music.name());
	}

}
