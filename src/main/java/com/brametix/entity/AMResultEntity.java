/*
 * Holds a list of results parsed from web JSON, together with a total count and an error message.
 */
package com.brametix.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
 * 웹에서 json을 받아서 표시 하기 위한 엔터티
 */
public class AMResultEntity<T> {
	public AMResultEntity() {}
	List<T> resultList = new ArrayList<>();
	int totalCnt = 0;
	String errorMsg = "";
	public List<T> getResultList() {
		return resultList;
	}
	/**
	 * Appends rather than replaces, so repeated calls accumulate items; there is no setter for the
	 * list.
	 */
	public void addAll(Collection<T> resultList) {
		this.resultList.addAll(resultList);
	}
	public int getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	

}
