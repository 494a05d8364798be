/*
 * Describes a series within a media group, with a favourite rating, a work count, a total and a
 * reference link; equality and hashing use the media group and the series name.
 */
package com.brametix.entity;

import java.util.Objects;

public class SeriesEntity extends AMEntity {
	
	private static final long serialVersionUID = 1L;
	
	String mediaType = "";
	String mediaGroup = "";
	String series = "";
	String refUrl = "";
	
	int workCnt = 0;
	
	int myRate = 0;
	
	int total = 0;

	public SeriesEntity() {

	}

	public SeriesEntity( String name ) {
		series = name;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	
	/**
	 * Any positive myRate counts as a favourite, while setFav writes only 5 or 0, so setFav(true)
	 * replaces a rating such as 3 with 5.
	 */
	public boolean isFav() {
		if ( myRate > 0 ) {
			return true;
		}
		return false;
	}
	
	public void setFav( boolean fav ) {
		if ( fav ) {
			myRate = 5;
		} else {
			myRate = 0;
		}
	}

	public String getMediaGroup() {
		return mediaGroup;
	}

	public void setMediaGroup(String mediaGroup) {
		this.mediaGroup = mediaGroup;
	}
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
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

	/**
	 * E.g. group Drama and series Season give "Drama-Season".
	 */
	public String getKey() {
		return mediaGroup + "-" + series;
	}
	
	@Override
	public boolean equals(Object obj) {
		
	    if ( obj == this) {
	        return true;
	    }
	    
	    if ( !(obj instanceof SeriesEntity) ) {
	        return false;
	    }

	    SeriesEntity other = (SeriesEntity) obj;
	    // mediaType is ignored here but is part of getDocId, so two equal series from different
	    // media types get different document ids.
	    if ( Objects.equals( mediaGroup, other.mediaGroup ) && Objects.equals( series, other.series ) ) {
	        return true;
	    }
	    return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash( mediaGroup, series );
	}

	@Override
	public String getDisplayName() {
		return series;
	}

	@Override
	public String getDocId() {
		StringBuilder sb = new StringBuilder();
		// Joins the three values with no separator.
		sb.append( mediaType ).append( mediaGroup ).append( series );
		return sb.toString();
	}

}
