/*
 * Abstract base for entities, carrying paging and sort settings plus a display name and document
 * id that subclasses supply.
 */
package com.brametix.entity;

import com.brametix.model.sort.type.SortType;

import java.io.Serializable;

public abstract class AMEntity implements Serializable{
	/**
	 * These four fields are transient, so Java deserialization leaves them at null or 0 rather
	 * than the initial values written here.
	 */
	transient String eventPartId = "Unknown";
	transient int pageNo = 1;
	transient int pageSize = 100;
	transient SortType sortType = SortType.FileName;
	public AMEntity() {
		
	}
	public String getEventPartId() {
		return eventPartId;
	}

	public void setEventPartId(String eventPartId) {
		this.eventPartId = eventPartId;
	}

	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public SortType getSortType() {
		return sortType;
	}
	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public abstract String getDisplayName();
	/**
	 * By default this ignores the language; subclasses override it to return a localized name.
	 */
	public String getDisplayName(String language) {
		return getDisplayName();
	}
	public abstract String getDocId();
}
