/*
 * Collects field-to-value search conditions along with an OR flag and a my-file flag, and renders
 * them as a one-line label.
 */
package com.brametix.entity;

import com.brametix.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchEntity extends AMEntity {
	
	HashMap<String, String> searchMap = new HashMap<>();
	
	boolean myFile = true;
	String searchField = "";
	String searchValue = "";
	
	boolean or = false;
	
	public boolean isMyFile() {
		return myFile;
	}

	public void setMyFile(boolean myFile) {
		this.myFile = myFile;
	}

	public boolean isOr() {
		return or;
	}

	public void setOr(boolean isOr) {
		this.or = isOr;
	}

	/**
	 * A second value for the same field replaces the first, as HashMap.put does.
	 */
	public void addSearch( String field, String value ) {
		
		searchMap.put(field, value);
	}
	
	public HashMap<String, String> getSearchMap() {
		return searchMap;
	}
	
	@Override
	public String toString() {
		return searchMap.toString();
	}
	
	public boolean isEmpty() {
		return searchMap.isEmpty();
	}

	@Override
	public String getDisplayName() {
		// 검색 키는 빼고 검색값만 중복 없이 표시
		String displayName = "";
		List<String> dupCheck = new ArrayList<>();
		// Values are joined with commas in the map's iteration order, which HashMap does not fix;
		// e.g. values A, A and 2020 give "A,2020".
		for ( String searchValue : searchMap.values() ) {
			// 중복체크해서 컨티뉴
			if ( dupCheck.contains( searchValue ) ) continue;
			
			dupCheck.add(searchValue);
			
			
			if ( Utils.isNotEmpty( displayName ) ) {
				displayName = new StringBuilder( displayName ).append(",").append( searchValue ).toString();
			} else {
				displayName = new StringBuilder( displayName ).append( searchValue ).toString();
			}
		}

		// With or set, even an empty map is wrapped as an integrated-search label; without it, an
		// empty map reads as the all-data label.
		if ( or ) {
			displayName = new StringBuilder( "통합 검색:{").append( displayName ).append("}").toString();
		} else {
			if ( Utils.isEmpty(displayName) ) {
				displayName = "전체 데이타";
			} else {
				displayName = new StringBuilder("필드 검색:{").append( displayName ).append("}").toString();
			}
			
		}
		return displayName;
	}

	@Override
	public String getDocId() {
		// Built from searchField and searchValue, not from the searchMap entries.
		return new StringBuilder( searchField ).append( searchValue ).toString();
	}

}
